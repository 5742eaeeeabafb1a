/*
 * Drives the VirtualKeyboard applet through the Browser stub, which parses name=value parameters,
 * places the hidden field in the applet's document and runs init and start. Keys are pressed by
 * calling button listeners directly. The masked TextField and the hidden field's value are then
 * checked for digit order, digest, erasing, contrast and unknown algorithms.
 */
package br.com.valroria.applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import browser.Browser;

import java.awt.Button;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class VirtualKeyboardTest {

	private final VirtualKeyboard keyboard = new VirtualKeyboard();

	private Browser load(String encryptAlgorithm) {
		return new Browser(keyboard, "hiddenPasswordId=senha", "encryptAlgorithm=" + encryptAlgorithm);
	}

	//aperta a tecla com o rótulo dado, como um clique
	private void press(Container container, String label) {
		// Recurses into nested containers and fires every listener of every button whose label
		// matches, with the label as the action command; a label on no button does nothing, so it
		// fails only in later assertions.
		for (Component key : container.getComponents()) {
			if (key instanceof Container) {
				press((Container) key, label);
			}
			else if (key instanceof Button && label.equals(((Button) key).getLabel())) {
				for (ActionListener listener : ((Button) key).getActionListeners()) {
					listener.actionPerformed(new ActionEvent(key, ActionEvent.ACTION_PERFORMED, label));
				}
			}
		}
	}

	/**
	 * Relies on the keyboard's child order: component 0 must be the masked TextField and component
	 * 2 the panel of digit keys, so reordering the applet's layout breaks these helpers.
	 */
	private TextField maskedField() {
		return (TextField) keyboard.getComponent(0);
	}

	private Component[] digitKeys(VirtualKeyboard keyboard) {
		return ((Container) keyboard.getComponent(2)).getComponents();
	}

	@Test
	public void loadShowsTheKeysAndEmptiesTheHiddenField() {
		// The stub's field starts with no value member, so getting an empty string shows that load
		// itself cleared it.
		assertEquals("", load("md5").getFieldValue());
		assertEquals(10, digitKeys(keyboard).length);
	}

	@Test
	public void digitKeysStandInAnOrderDrawnAtEachLoad() {
		Set<String> orders = new HashSet<String>();
		for (int i = 0; i < 5; i++) {
			VirtualKeyboard keyboard = new VirtualKeyboard();
			new Browser(keyboard, "hiddenPasswordId=senha", "encryptAlgorithm=none");
			StringBuffer order = new StringBuffer();
			for (Component key : digitKeys(keyboard)) {
				order.append(((Button) key).getLabel());
			}
			char[] digits = order.toString().toCharArray();
			Arrays.sort(digits);
			assertEquals("0123456789", new String(digits));
			orders.add(order.toString());
		}
		assertTrue(orders.size() > 1);
	}

	@Test
	public void digitsGiveTheLowercaseHexDigest() {
		Browser browser = load("md5");
		press(keyboard, "1");
		press(keyboard, "2");
		assertEquals("**", maskedField().getText());
		assertEquals("c20ad4d76fe97759aa27a0c99bff6710", browser.getFieldValue());
	}

	@Test
	public void noneGivesTheDigitsThemselves() {
		Browser browser = load("none");
		press(keyboard, "1");
		press(keyboard, "2");
		assertEquals("12", browser.getFieldValue());
	}

	@Test
	public void eraseTakesOffTheLastDigitDownToEmpty() {
		Browser browser = load("md5");
		press(keyboard, "1");
		press(keyboard, "2");
		// After one erase, the value must equal the digest for the single digit 1; the third erase
		// acts on an empty entry and must leave both fields empty.
		press(keyboard, "<");
		assertEquals("*", maskedField().getText());
		assertEquals("c4ca4238a0b923820dcc509a6f75849b", browser.getFieldValue());
		press(keyboard, "<");
		press(keyboard, "<");
		assertEquals("", maskedField().getText());
		assertEquals("", browser.getFieldValue());
	}

	@Test
	public void contrastKeysDarkenAndLightenUpToTheirEnds() {
		load("none");
		press(keyboard, "-");
		// Only red is read because the colours are greys; indexes 9 and 0 check that keys follow
		// the field's level, and the extra final presses check that darkening stops at black.
		int grey = maskedField().getForeground().getRed();
		assertTrue(grey > 0);
		press(keyboard, "-");
		assertTrue(digitKeys(keyboard)[9].getForeground().getRed() > grey);
		press(keyboard, "+");
		assertEquals(grey, digitKeys(keyboard)[0].getForeground().getRed());
		press(keyboard, "+");
		press(keyboard, "+");
		assertEquals(Color.BLACK, maskedField().getForeground());
	}

	@Test
	public void unknownAlgorithmThrowsAndKeepsTheHiddenField() {
		// Loading with an unknown name succeeds; the exception is expected at the first key press,
		// and the hidden field must keep its empty value.
		Browser browser = load("nope");
		try {
			press(keyboard, "1");
			fail();
		} catch (IllegalArgumentException e) {
			assertEquals("", browser.getFieldValue());
		}
	}
}
