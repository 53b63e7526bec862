/*
 * Converts a string to another string and back with a long key: encrypt passes the UTF-8 bytes and
 * the key to c.a, then hands that result to a.a, while decrypt applies a.a to the text, then c.a
 * with the same key. main prints one round trip.
 */
package com.melrenia.android.core.clipher;

import com.melrenia.android.core.a;
import com.melrenia.android.core.c;

public class Clipher {

    public static String encrypt(String content, long key) {
    	try {


            byte[] keyLong = c.a(content.getBytes("utf-8"), key);

            return a.a(keyLong);

        } catch (Throwable e) {

            throw sneakyThrow(e);


        }
    }



    public static String decrypt(String content, long key) {

        byte[] keyLong = c.a(a.a(content), key);

        String decrypt = new String(keyLong);

        return decrypt;

    }



    public static void main(String[] args) {

        String infor = "http://203.0.113.10:81/CurrentWeatherInfo?longitude=120.120&latitude=30.278";
        long key = 635513891494585675l;

        String restr = Clipher.encrypt(infor, key);

        System.out.println("加密:" + restr + "");
        System.out.println();
        System.out.println("解密：" + Clipher.decrypt(restr, key));

    }

    /**
     * Rethrows any Throwable as unchecked through the inferred type parameter; it never returns
     * normally.
     */
    @SuppressWarnings ("unchecked")
private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T { throw (T) t; }

}
