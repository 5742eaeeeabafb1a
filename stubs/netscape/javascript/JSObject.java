/*
 * Stand-in do netscape.javascript.JSObject do Java Plug-in do navegador, que hospeda o applet:
 * a janela de cada applet e os seus membros, guardados em mapas.
 */
package netscape.javascript;

import java.applet.Applet;
import java.util.HashMap;
import java.util.Map;

public class JSObject {

	private static final Map<Applet, JSObject> windows = new HashMap<Applet, JSObject>();

	private final Map<String, Object> members = new HashMap<String, Object>();

	public static synchronized JSObject getWindow(Applet applet) {
		if (!windows.containsKey(applet)) {
			windows.put(applet, new JSObject());
		}
		return windows.get(applet);
	}

	public Object getMember(String name) {
		return members.get(name);
	}

	public void setMember(String name, Object value) {
		members.put(name, value);
	}

	//o documento guarda os seus elementos pelo id
	public Object call(String methodName, Object[] args) {
		if (!"getElementById".equals(methodName)) {
			throw new UnsupportedOperationException(methodName);
		}
		return members.get(args[0]);
	}
}
