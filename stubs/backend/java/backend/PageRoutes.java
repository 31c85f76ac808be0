/*
 * Part of stubs/backend (see Backend): the pages the app shows in a WebView for the signed-in user
 * (user_id + logintoken in the query): insurance ("giblins"), flight booking ("travel_air") and the
 * NSDL PAN application form ("nsdlpan").
 */
package backend;

final class PageRoutes {

    private PageRoutes() {
    }

    static void register(Backend b) {
        b.route("Api1/giblins", r -> page(r, "Insurance", "Buy or renew motor, health and life insurance."));
        b.route("Api1/travel_air", r -> page(r, "Flight booking", "Search flights by city and date."));
        b.route("Api1/nsdlpan", r -> page(r, "NSDL PAN application", "Apply for a new PAN or a correction."));
    }

    static String page(Backend.Req r, String title, String text) {
        State.User u = r.user();
        if (u == null) {
            return "<html><body><h2>Session expired</h2><p>Please login again.</p></body></html>";
        }
        return "<html><head><title>" + title + "</title></head><body><h2>" + title + "</h2><p>" + text
                + "</p><p>Agent: " + u.name + " (" + u.firm + ")</p></body></html>";
    }
}
