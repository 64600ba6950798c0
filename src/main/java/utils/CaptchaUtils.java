/*
 * Checks a reCAPTCHA answer by giving the challenge, the response and the client address to the
 * library's ReCaptchaImpl along with the private key. The public key constant is exposed to other
 * code.
 */
package utils;

import net.tanesha.recaptcha.ReCaptchaImpl;
import net.tanesha.recaptcha.ReCaptchaResponse;

public class CaptchaUtils{
    public static final String RECAPTCHA_PUBLIC_KEY  = "RECAPTCHA_PUBLIC_KEY_PLACEHOLDER";
    private static final String RECAPTCHA_PRIVATE_KEY ="RECAPTCHA_PRIVATE_KEY_PLACEHOLDER";


    public static final ReCaptchaResponse validateCaptchaResponse(
            String remoteAddr, String challenge,String response){
        // A new instance is built on each call, so no state is shared between calls.
        ReCaptchaImpl reCaptcha = new ReCaptchaImpl();
        reCaptcha.setPrivateKey(RECAPTCHA_PRIVATE_KEY);
        ReCaptchaResponse reCaptchaResponse = reCaptcha.checkAnswer(
                remoteAddr, challenge, response);
        return reCaptchaResponse;

    }
}
