/* Part of stubs/backend (see Backend): K-transfer 1-4, one beneficiary list per remitter shared by the
 * four routes, which draw on one monthly limit; each route's transfer has its own pair of paths. */
package backend;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import static backend.Backend.Req.map;
import static backend.TransferRoutes.fail;

final class KTransferRoutes {

    private KTransferRoutes() {
    }

    static void register(Backend b) {
        b.route("Api2/viewBeneficiary", KTransferRoutes::beneficiaries);
        b.route("Api2/SaveBeneficiary", r -> TransferRoutes.addBene(r, r.p("mobile"), rm -> rm.k));
        b.route("Api2/bendelete2", KTransferRoutes::delete);
        b.route("Api2/doDmtcharge12", TransferRoutes::quote);
        // K Transfer n sends doDmtTransaction{n+2}_otp, then doDmtTransaction{n+2}
        for (int n = 1; n <= 4; n++) {
            TransferRoutes.Route route = TransferRoutes.k(n);
            b.route("Api2/doDmtTransaction" + (n + 2) + "_otp", r -> TransferRoutes.bankTransfer(r, route, rm -> rm.k, true));
            b.route("Api2/doDmtTransaction" + (n + 2), r -> TransferRoutes.bankTransfer(r, route, rm -> rm.k, false));
        }
    }

    static Object beneficiaries(Backend.Req r) {
        if (r.user() == null) {
            return fail(401, TransferRoutes.SESSION);
        }
        TransferRoutes.Remitter rm = TransferRoutes.remitter(r, r.p("mobile"));
        if (rm == null) {
            return fail(404, "Remitter not found");
        }
        List<Object> list = new ArrayList<>();
        for (TransferRoutes.Bene b : rm.k) {
            list.add(map("bene_id", b.id, "bankid", b.bankId, "name", b.name, "bank_name", b.bank, "accno", b.account,
                    "ifsc", b.ifsc, "mobile", rm.mobile));
        }
        return map("status", 200, "message", "Beneficiary list",
                "limit", TransferRoutes.available(r, rm, TransferRoutes.k(1)).toPlainString(),
                "remitter", List.of(map("name", rm.name(), "mobile", rm.mobile)), "beneficiary", list);
    }

    static Object delete(Backend.Req r) {
        TransferRoutes.Remitter rm = r.user() == null ? null : TransferRoutes.remitter(r, r.p("mobile"));
        if (rm != null) {
            for (Iterator<TransferRoutes.Bene> it = rm.k.iterator(); it.hasNext(); ) {
                if (it.next().id.equals(r.p("bene_id"))) {
                    it.remove();
                    return map("status", 200, "message", "Beneficiary deleted");
                }
            }
        }
        return fail(404, "Beneficiary not found");
    }
}
