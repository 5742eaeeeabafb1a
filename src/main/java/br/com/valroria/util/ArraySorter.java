package br.com.valroria.util;

import java.security.SecureRandom;

//Sorteia a ordem dos elementos do array, todas as ordens igualmente prováveis (Fisher-Yates).
public class ArraySorter {

	private static final SecureRandom random = new SecureRandom();

	public static void sort(int[] array) {
		for (int i = array.length - 1; i > 0; i--) {
			int j = random.nextInt(i + 1);
			int element = array[i];
			array[i] = array[j];
			array[j] = element;
		}
	}
}
