/*
 * Stand-in do navegador: a página que hospeda o applet, com os seus <param> dados como nome=valor,
 * o campo escondido cujo id é hiddenPasswordId e o botão Submit que imprime o que o formulário enviaria.
 */
package browser;

import br.com.valroria.applet.VirtualKeyboard;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import netscape.javascript.JSObject;

public class Browser implements AppletStub {

	private final Map<String, String> parameters = new HashMap<String, String>();

	private final JSObject field = new JSObject();

	public Browser(Applet applet, String... parameters) {
		for (String parameter : parameters) {
			int i = parameter.indexOf('=');
			this.parameters.put(parameter.substring(0, i), parameter.substring(i + 1));
		}
		JSObject document = new JSObject();
		document.setMember(getParameter("hiddenPasswordId"), field);
		JSObject.getWindow(applet).setMember("document", document);
		applet.setStub(this);
		applet.init();
		applet.start();
	}

	public String getFieldValue() {
		return (String) field.getMember("value");
	}

	public static void main(String[] args) {
		VirtualKeyboard applet = new VirtualKeyboard();
		final Browser browser = new Browser(applet, args);
		Button submit = new Button("Submit");
		submit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				System.out.println(browser.getParameter("hiddenPasswordId") + "=" + browser.getFieldValue());
			}
		});
		Frame frame = new Frame("VirtualKeyboard");
		frame.add(applet);
		frame.add(submit, BorderLayout.SOUTH);
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				System.exit(0);
			}
		});
		frame.pack();
		frame.setVisible(true);
	}

	/**
	 * This stub always reports itself active and gives null for the document base, code base and
	 * applet context, while a browser's stub gives the page's URLs and the applet's context.
	 */
	public boolean isActive() {
		return true;
	}

	public URL getDocumentBase() {
		return null;
	}

	public URL getCodeBase() {
		return null;
	}

	public String getParameter(String name) {
		return parameters.get(name);
	}

	public AppletContext getAppletContext() {
		return null;
	}

	public void appletResize(int width, int height) {
	}
}
