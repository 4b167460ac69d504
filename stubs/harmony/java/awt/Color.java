package harmony.java.awt;

/**
 * Stand-in for the harmony AWT colour that the PDF renderers name: iText 2.1.7 takes a
 * java.awt.Color, so this is one.
 */
public class Color extends java.awt.Color {
	private static final long serialVersionUID = 1L;

	public Color(int r, int g, int b, int a) {
		super(r, g, b, a);
	}
}
