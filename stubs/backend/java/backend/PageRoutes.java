/*
 * Part of stubs/backend (see Backend): the pages the app shows in a WebView for the signed-in user
 * (user_id + logintoken in the query): insurance ("giblins"), flight booking ("travel_air") and the
 * NSDL PAN application form ("nsdlpan"); and the KYC setup page ("kyc-setup", Config.KYC_SETUP_URL) of
 * the user named in the query (userName).
 */
package backend;

final class PageRoutes {

    private PageRoutes() {
    }

    static void register(Backend b) {
        b.route("Api1/giblins", r -> page(r.user(), "Insurance", "Buy or renew motor, health and life insurance."));
        b.route("Api1/travel_air", r -> page(r.user(), "Flight booking", "Search flights by city and date."));
        b.route("Api1/nsdlpan", r -> page(r.user(), "NSDL PAN application", "Apply for a new PAN or a correction."));
        b.route("kyc-setup", r -> page(r.state.byLogin(r.p("userName")), "KYC setup", "Upload your PAN and Aadhaar to complete your KYC."));
    }

    static String page(State.User u, String title, String text) {
        if (u == null) {
            return "<html><body><h2>Session expired</h2><p>Please login again.</p></body></html>";
        }
        return "<html><head><title>" + title + "</title></head><body><h2>" + title + "</h2><p>" + text
                + "</p><p>Agent: " + u.name + " (" + u.firm + ")</p></body></html>";
    }
}
