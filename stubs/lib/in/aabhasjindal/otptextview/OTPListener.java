/* Part of the OTP view stand-in (see OtpTextView). */
package in.aabhasjindal.otptextview;

public interface OTPListener {

    void onInteractionListener();

    void onOTPComplete(String otp);
}
