/*
 * Holds one static string that screens share and that is never instanced.
 */
package unnamed;

/**
 * 交给输入框的文本
 */
public final class Prefs {
	public static String savedText;
}
