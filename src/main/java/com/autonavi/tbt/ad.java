/*
 * Encodes a string through m_2 with one extra uppercase leading letter, and decodes by stripping
 * that letter and passing the rest to m_2.
 */
package com.autonavi.tbt;

class ad {

    static String a(String s) {
        String result;
        if (s == null) {
            result = null;
        } else {
            String encoded = m_2.b(s.getBytes());
            // one leading letter derived from the encoded length
            char prefix = (char) (encoded.length() % 26 + 65);
            result = prefix + encoded;
        }
        return result;
    }

    static String b(String s) {
        String result;
        if (s.length() < 2) {
            result = "";
        } else {
            String body = s.substring(1);
            result = m_2.a(body);
        }
        return result;
    }
}
