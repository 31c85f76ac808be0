/*
 * Stand-in for the fingerprint RD service, a device app (action in.gov.uidai.rdservice.fp.CAPTURE)
 * that can't be had: it answers a capture request's PID_OPTIONS with the PID_DATA the app reads
 * (Resp errCode/errInfo/fCount..., device info, session key and the encrypted finger data, here
 * random bytes). The tests and runs hand its answer back as the capture's activity result.
 */
package backend;

import java.security.SecureRandom;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RdService {

    public static final String CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";
    private static final SecureRandom RANDOM = new SecureRandom();

    private RdService() {
    }

    /**
     * The PID_DATA for pidOptions: the requested fingers captured or, when no finger is placed
     * before the timeout, a failed capture.
     */
    public static String capture(String pidOptions, boolean fingerPlaced) {
        String fCount = option(pidOptions, "fCount", "1");
        String fType = option(pidOptions, "fType", "0");
        if (!fingerPlaced) {
            return "<PidData><Resp errCode=\"700\" errInfo=\"Capture timed out\" fCount=\"0\" fType=\"" + fType
                    + "\" iCount=\"0\" pCount=\"0\"/></PidData>";
        }
        return "<?xml version=\"1.0\"?><PidData><Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"" + fCount
                + "\" fType=\"" + fType + "\" iCount=\"0\" pCount=\"0\" nmPoints=\"30\" qScore=\"80\"/>"
                + "<DeviceInfo dpId=\"STANDIN\" rdsId=\"STANDIN.RD\" rdsVer=\"1.0\" mi=\"STANDIN\" mc=\"\" dc=\"" + random(8) + "\"/>"
                + "<Skey ci=\"20301231\">" + random(32) + "</Skey><Hmac>" + random(32) + "</Hmac>"
                + "<Data type=\"" + ("P".equals(option(pidOptions, "env", "P")) ? "X" : "P") + "\">"
                + random(64 * Integer.parseInt(fCount)) + "</Data></PidData>";
    }

    private static String option(String pidOptions, String name, String fallback) {
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(pidOptions);
        return m.find() ? m.group(1) : fallback;
    }

    private static String random(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return Base64.getEncoder().encodeToString(b);
    }
}
