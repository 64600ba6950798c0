/*
 * Stateless static helpers for text: URL encoding, hex output, delimiter splitting, e-mail checks
 * and extraction, and trailing-slash paths. validateEmailList relies on isEmailValid. isEmailValid
 * uses occurence to require exactly one '@' and checks the angle brackets itself. It then passes
 * only the bare address to the Commons Validator EmailValidator singleton.
 */
package utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Vector;

import org.apache.commons.validator.routines.EmailValidator;

public class StringUtils{

    private static final String HEX_DIGITS = "0123456789abcdef";

    /** URL-encodes a value in UTF-8 with spaces as %20, so that it also holds in a path segment, a fragment or a filename*= value. */
    public static String urlEncode(String value) throws UnsupportedEncodingException {
        // URLEncoder writes a space as '+' and a literal plus as %2B, so "a b+c" becomes
        // "a%20b%2Bc".
        return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
    }

    public static String toHexString(byte[] v){
        StringBuffer sb = new StringBuffer(v.length * 2);
        for (int i = 0; i < v.length; i++){
            // The mask turns the signed byte into 0..255, so -1 becomes 255 and prints as "ff"
            // rather than indexing out of range.
            int b = v[i] & 0xFF;
            sb.append(HEX_DIGITS.charAt(b >>> 4)).append(HEX_DIGITS.charAt(b & 0xF));
        }
        return sb.toString();
    }

    /**
     * Empty pieces are kept: with delimiter ",", "a,,b" gives ["a","","b"], "a," gives ["a",""]
     * and "" gives [""].
     */
    public static String[] splitString(String src, String delim) {
        Vector<String> v = new Vector<String>();
        int prevIndex = 0;
        int newIndex = 0;
        while(newIndex != -1) {
            newIndex = src.indexOf(delim,prevIndex);
            if (newIndex != -1) {
                v.add(src.substring(prevIndex, newIndex));
            } else {
                v.add(src.substring(prevIndex));
            }
            // When no delimiter is left, newIndex is -1 and the loop ends, so the reset of
            // prevIndex to 0 is never used.
            prevIndex = newIndex +1 ;
        }        
        String[] res = new String[v.size()];
        v.toArray(res);
        return res;
    }

    /**
     * Collect the invalid addresses of a list in a single comma-separated string
     * @param emails
     * @return
     */
    public  static String validateEmailList(String[] emails) {   
        String invalidMails = "";
        for(String aMail : emails ) {
            // Entries are trimmed before the check, so the report lists them without surrounding
            // spaces.
            aMail = aMail.trim();
            if (!isEmailValid(aMail)) {
                if (invalidMails != "") {
                    invalidMails = invalidMails + ", ";
                }
                invalidMails = invalidMails + aMail;
            }
        }
        return invalidMails;
    }

    public static boolean isEmailValid(String anEmail) {         
        int sIndx = anEmail.indexOf("<");
        int eIndx = anEmail.indexOf(">");
        // Exactly one '@' is allowed, counted over the whole string, so an '@' in a display name
        // causes rejection.
        if (StringUtils.occurence(anEmail,'@')!=1) {
            return false;
        }
        // Angle brackets must appear together, the opening one first, or not at all.
        if ((sIndx >=0) && (eIndx < 0)){
            return false;
        }
        if ((eIndx >=0) && (sIndx < 0)){
            return false;
        }
        // indexOf finds the first of each bracket, so "a>b<c@d" is rejected here.
        if (eIndx < sIndx) {
            return false;
        }
        String emailPart = "";
        if ((sIndx >=0) && (eIndx >=0)) {
            emailPart= anEmail.substring(sIndx + 1, eIndx);
        } else {
            emailPart= anEmail;
        }

        return EmailValidator.getInstance().isValid(emailPart);
    }


    public static int occurence(String s, char c) {
        int counter = 0;
        for( int i=0; i < s.length(); i++ )  {
            if( s.charAt(i) == c )  {
                counter++;
            }
        }
        return counter;
    }

    public static String extractDomainFromEmail(String src) {
        if ("".equals(src)) return "";
        int idxAt = src.indexOf('@');
        // The '@' must be present and not last, so "a@" and "ab" both yield "".
        if ((idxAt>=0) && (idxAt < (src.length() -1))) {
            return src.substring(idxAt +1);
        }
        return "";
    }

    /**
     * Input format:
     * "Full Name" <address>, or a bare address
     * 
     *
     */
    public static String extractEmailFromFullId(String src) {
        if ((src==null) || ("".equals(src))) return "";
        int posStartEmail = src.indexOf("<");
        if (posStartEmail < 0)  {
            return src;
        }
        return src.substring(posStartEmail +1).replace('>',' ').trim();
    }

    /**
     * Ensure that a path ends with a "/"
     * @param path
     * @return
     */
    public static String normalizePath(String path) {
        String normalizedPath = path;
        // An empty path is returned as "" and is not turned into "/".
        if (normalizedPath.length() <=0)
            return normalizedPath;
        if (normalizedPath.charAt(normalizedPath.length() -1) == '/' )
            return normalizedPath;
        return normalizedPath + "/";        
    }

}
