/*
 * Builds a lower-case search key, char by char, mapping each Turkish letter to its plain Latin
 * form.
 */
package search;

/**
 * The search key: lower case with the Turkish letters folded, so "ozturk" finds "Öztürk".
 */
public final class SearchText {

    public static String normalize(String text) {
        // Null becomes the empty string, so callers can pass missing fields.
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            switch (c) {
                case 'İ': case 'I': case 'ı': sb.append('i'); break;
                case 'Ğ': case 'ğ': sb.append('g'); break;
                case 'Ü': case 'ü': sb.append('u'); break;
                case 'Ş': case 'ş': sb.append('s'); break;
                case 'Ö': case 'ö': sb.append('o'); break;
                case 'Ç': case 'ç': sb.append('c'); break;
                default: sb.append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }
}
