package br.com.valroria.util;

import java.awt.Color;

//Gerencia o contraste do teclado virtual: do preto, o maior contraste, até um cinza ainda legível nas teclas.
public class ConstrastManager {

	private static final int step = 32;

	private static final int lightestGrey = 128;

	private int grey = 0;

	public Color moreContrast() {
		grey = Math.max(0, grey - step);
		return new Color(grey, grey, grey);
	}

	public Color lessContrast() {
		grey = Math.min(lightestGrey, grey + step);
		return new Color(grey, grey, grey);
	}
}
