/*
 * Applet that shows a digit-only password keypad whose masked entry is mirrored into a hidden
 * element of the host page through JavaScript. A single listener serves the backspace, digit and
 * contrast buttons, and shares a buffer of typed digits and the masked text field. After each
 * digit or backspace, the buffer is written to the page element. It is written either as a
 * lowercase hex MessageDigest hash or as plain text when the buffer is empty or the algorithm is
 * NONE/NULL. Contrast buttons only recolor the digits and field.
 */
package br.com.valroria.applet;

import br.com.valroria.util.ArraySorter;
import br.com.valroria.util.ConstrastManager;

import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import netscape.javascript.JSObject;

public class VirtualKeyboard extends Applet {

	private static final long serialVersionUID = 8761865956998383400L;

	private static final int width = 135;
	
	private static final int height = 75;

	@Override
	public void init() {
		setSize(width, height);
		setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();

		final TextField txt = new TextField();
		//StringBuffer que será usado para armazenar a senha, e depois ser convertido para String
		final StringBuffer sb = new StringBuffer();
		
		//ConstrastManager usado para gerenciar o contraste do teclado virtual.
		final ConstrastManager cm = new ConstrastManager();
		
		// Applet parameters: the id of the page element that receives the value, and a
		// MessageDigest algorithm name or NONE/NULL.
		final String hiddenPasswordId = getParameter("hiddenPasswordId");
		final String encryptAlgorithm = getParameter("encryptAlgorithm");
		
		final Button[] numericButtons = new Button[10];
		
		final JSObject window = JSObject.getWindow(this);
		// Empties the page element at startup so it matches the empty buffer.
		setFieldValue(window, hiddenPasswordId, "");
		
		txt.setEditable(false);
		txt.setFocusable(false);

		// Dispatches on the action command: anything that parses as an integer is a digit,
		// otherwise it is "<", "+" or "-".
		ActionListener nl = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				
				try {
					sb.append(Integer.parseInt(e.getActionCommand()));
					// One asterisk per digit keeps the field length equal to the buffer length,
					// which backspace relies on to delete from both together.
					txt.setText(txt.getText().concat("*"));
				} catch (NumberFormatException e1) {
					if ("<".equals(e.getActionCommand())) {
						// Guards the empty case; since both lengths match, checking the field also
						// protects the buffer deletion.
						if (txt.getText().length() > 0) {
							txt.setText(txt.getText().substring(0, txt.getText().length()-1));
							sb.deleteCharAt(sb.length()-1);
						}
					}
					else
						if ("+".equals(e.getActionCommand())) {
							// Returning skips the page update because contrast changes leave the
							// password unchanged.
							changeContrast(cm.moreContrast());
							return;
						}
						else
							if ("-".equals(e.getActionCommand())) {
								changeContrast(cm.lessContrast());
								return;
							}
				}
				
				// An empty buffer forces "NONE", so the page receives an empty string instead of
				// the digest of an empty input.
				setFieldValue(window, hiddenPasswordId,
							 					encrypt(sb.toString(), 
									 					sb.length() == 0 ? "NONE" 
											 				: encryptAlgorithm));
			}
			
			private void changeContrast(Color novaCor) {
				for (int i=0;i<numericButtons.length;i++) {
					numericButtons[i].setForeground(novaCor);
				}
				txt.setForeground(novaCor);
			}
		};

		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 0, 3, 0);

		add(txt, gbc);

		Button clearButton = new Button("<");
		clearButton.addActionListener(nl);
		clearButton.setFocusable(false);
		
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridx = 1;
		gbc.insets = new Insets(0, 3, 2, 0);

		add(clearButton, gbc);

		Panel numbericPanel = new Panel();
		// Two rows of five hold the ten digit buttons.
		numbericPanel.setLayout(new GridLayout(2,5,1,1));
		
		
		int[] digits = new int[10];
		for (int i=0;i<digits.length;i++) {
			digits[i]=i;
		}
		// Button labels follow whatever order ArraySorter.sort leaves in this array of 0..9.
		ArraySorter.sort(digits);
		
		for (int i=0;i< digits.length;i++) {
			numericButtons[i] = new Button(String.valueOf(digits[i]));
			numericButtons[i].addActionListener(nl);
			numericButtons[i].setFocusable(false);
			numbericPanel.add(numericButtons[i]);
		}
			
		gbc.insets = new Insets(0, 0, 0, 0);
		gbc.gridx = 0;
		gbc.gridy = 1;
		add(numbericPanel, gbc);

		
		Panel contrastPanel = new Panel();
		contrastPanel.setLayout(new GridLayout(2,1, 1,1));
		
		Button buttonMoreContrast = new Button("+");
		buttonMoreContrast.setFocusable(false);
		buttonMoreContrast.addActionListener(nl);
		contrastPanel.add(buttonMoreContrast);
		
		Button buttonLessContrast = new Button("-");
		buttonLessContrast.setFocusable(false);
		buttonLessContrast.addActionListener(nl);
		contrastPanel.add(buttonLessContrast);
		
		gbc.insets = new Insets(0, 3, 0, 0);
		gbc.gridx = 1;
		gbc.gridy = 1;
		add(contrastPanel, gbc);
	}

	private void setFieldValue(JSObject window, String fieldId, String value) {
		JSObject document = (JSObject) window.getMember("document");
		// Looks up the element by id through document.getElementById and assigns its value
		// property.
		JSObject field = (JSObject) document.call("getElementById", new Object[] { fieldId });
		field.setMember("value", value);
	}

	/**
	 * The algorithm name is upper-cased before lookup; an unknown name becomes an
	 * IllegalArgumentException, and the input bytes use the platform default charset.
	 */
	private String encrypt(String word, String encryptAlgorithm) {
		
		if (isNullEncryptAlgorithm(encryptAlgorithm)) {
			return word;
		}
		else {
		    MessageDigest md = null;
			try {
				md = MessageDigest.getInstance(encryptAlgorithm.toUpperCase());
			} catch (NoSuchAlgorithmException e) {
				throw new IllegalArgumentException("Algoritmo inválido, O atributo deve receber um algoritmo de criptografia que funcione na classe java.security.MessageDigest.");
			}
			md.update(word.getBytes());

			return convertToHex(md.digest());
		}
	}
	/**
	 * Emits two lowercase hex characters per byte, high nibble first; the loop runs twice because
	 * two_halfs++ < 1 is true only at 0. For example, byte 0xA3 (-93 as signed) gives (-93 >>> 4)
	 * & 0x0F = 10 -> 'a', then -93 & 0x0F = 3 -> '3', so the output is "a3".
	 */
	private String convertToHex(byte[] data) {
	    StringBuffer buf = new StringBuffer();
	    for (int i = 0; i < data.length; i++) {
	        int halfbyte = (data[i] >>> 4) & 0x0F;
	        int two_halfs = 0;
	        do {
	            if ((0 <= halfbyte) && (halfbyte <= 9))
	                buf.append((char) ('0' + halfbyte));
	            else
	                buf.append((char) ('a' + (halfbyte - 10)));
	            halfbyte = data[i] & 0x0F;
	        } while(two_halfs++ < 1);
	    }
	    return buf.toString();
	}
	
	/**
	 * Case-insensitive, so "none", "Null" and similar values all disable hashing.
	 */
	private boolean isNullEncryptAlgorithm(String encryptAlgorithm) {
		return "NONE".equals(encryptAlgorithm.toUpperCase()) ||
				"NULL".equals(encryptAlgorithm.toUpperCase());
		
	}

}
