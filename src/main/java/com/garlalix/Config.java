/*
 * Holds the backend's HTTP endpoint addresses as static strings, plus a few image and page
 * prefixes that stand on their own. Each endpoint is formed by appending a path to one of two base
 * addresses. Java fills every field once, in the order written, when the class is first
 * initialized, so the base values read from system properties are fixed into each endpoint string
 * at that moment. Some endpoints end in "/", "?" or "=" so that a value concatenated onto them
 * becomes a path segment or a query value. Several constants hold the same address, and some paths
 * appear under both bases.
 */
package com.garlalix;

/**
 * No field is final, so any can be reassigned while running, but reassigning BASE_URL or BASE_URL2
 * later leaves every endpoint below unchanged, because each endpoint was concatenated during class
 * initialization. Pointing the endpoints at another server therefore has to go through the system
 * properties, set before Config is first touched.
 */
public class Config {
    /**
     * Both base URLs end in "/", and every endpoint below appends a bare path with no leading
     * slash. For example, BASE_URL + "login" gives ".../UserApi_v14/Api1/login". Dropping the
     * trailing slash here would merge the last segment with every path. The system properties
     * "garlalix.api1" and "garlalix.api2" point them at another server (such as stubs/backend), and
     * "garlalix.kyc" the KYC setup page that Ekyc opens.
     */
    public static String BASE_URL = System.getProperty("garlalix.api1", "https://app-backend.example/dashboard/UserApi_v14/Api1/");
    /**
     * Built like BASE_URL and differing from it only in the final segment "Api2/". Setting just
     * one of the two properties sends the BASE_URL endpoints and the BASE_URL2 endpoints to
     * different servers.
     */
    public static String BASE_URL2 = System.getProperty("garlalix.api2", "https://app-backend.example/dashboard/UserApi_v14/Api2/");
    /**
     * Not a base for any constant below: it ends in "userName=", so a name concatenated onto it
     * becomes that query value. For example, KYC_SETUP_URL + "abc" gives
     * "...kyc-setup?userName=abc".
     */
    public static String KYC_SETUP_URL = System.getProperty("garlalix.kyc", "https://payportal.example/dashboard/user/kyc-setup?userName=");
    /**
     * This prefix and the two image prefixes after it are fixed literals, not built from BASE_URL,
     * so the "garlalix.api1" override does not move them. Each ends in "/", so a file name
     * concatenated on gives a full address.
     */
    public static String BASE_URL_IMAGE_BANNER = "https://app-backend.example/dashboard/public/uploads/";


    public static String BASE_URL_IMAGE = "https://app-backend.example/moneypro/project/public/uploads/";
    public static String BASE_URL_IMAGE_PROFILE = "http://kyc-media.example/dashboard/uploads/kyc-document/large/";

    /**
     * The first endpoint built from BASE_URL. Java rejects a simple-name reference to a static
     * field declared further down, so the base fields must stay above every endpoint that uses
     * them.
     */
    public static String LOGIN = BASE_URL + "login";
    public static String OFFER_BANNER = BASE_URL + "offerbanners";
    /**
     * Same address as ADD_USER further down, since both are BASE_URL + "AddUser".
     */
    public static String SIGNUP = BASE_URL + "AddUser";
    public static String SIGNUP_USER_TYPE = BASE_URL + "userType";
    public static String SIGNUP_STATE = BASE_URL + "GetState";
    public static String SIGNUP_CITY = BASE_URL + "GetCities";
    public static String USER_TYPE_PASSWORD = BASE_URL + "updatePassword";
    /**
     * LOGIN_CHECK and VIEW_PROFILE both hold BASE_URL + "userProfile". They are separate fields,
     * so reassigning one while running does not change the other.
     */
    public static String LOGIN_CHECK = BASE_URL + "userProfile";
    public static String NEW_SIGNUP = BASE_URL + "signup-otp";
    public static String VERIFY_SIGNUP_OTP = BASE_URL + "signup";
    public static String VERIFY_DEVICE_OTP = BASE_URL + "login-new-device";
    public static String NEW_VERIFYOTP_DEVICE = BASE_URL + "login-resend-otp";

    /**
     * These four KYC upload endpoints are distinct from ADD_KYC, KYC_Status and the BASE_URL2
     * "Kyc3" group near the end; each is its own path on BASE_URL.
     */
    public static String UPLOAD_KYC_STATUS_CHECK = BASE_URL + "verify-check";
    public static String UPLOAD_KYC = BASE_URL + "api-kyc-insert";
    public static String UPLOAD_INDIVIDUAL_IMAGE = BASE_URL + "api-verify-check-file-upload";
    public static String UPLOAD_BANK_DETAILS = BASE_URL + "api-bank-insert";


    public static String ADD_KYC = BASE_URL + "add_kyc";

    public static String KYC_Status = BASE_URL + "kyc-status";


    public static String PReMIUMPLAN_VIEW = BASE_URL + "prime-plan-status";
    public static String PReMIUMPLAN_ACTIVE = BASE_URL + "active-prime-plan";
    public static String RECENT_SUCCESS_LIST = BASE_URL + "report-recharge-success";
    public static String PReMIUMPLAN_CHECK_PLAN = BASE_URL + "prime-plan-referral-level-ckeck";

    public static String FORGET_PASSWORD = BASE_URL + "ForLoginPassword";

    public static String MOBILE_PREPAID_RECHARGE_OPERATOR = BASE_URL + "checkMobileOperator";
    public static String ALL_RECHARGE_OPERATOR = BASE_URL + "Rrecharge_Operator";
    public static String ALL_RECHARGE_OPERATOR_DTH = BASE_URL + "DTH_Operator";

    public static String MOBILE_POSTPAID_RECHARGE_OPERATOR = BASE_URL + "all-operator-postpaid-payment-filter";
    public static String LAND_LINE_OPERATOR = BASE_URL + "all-operator-landline-bill-filter";
    public static String LAND_LINE_PAYMENT = BASE_URL + "api-landline-bill";
    public static String MOBILE_PREPAID_RECHARGE_SUBMIT = BASE_URL + "doMobileRecharge";
    public static String MOBILE_POSTPAID_RECHARGE_SUBMIT = BASE_URL + "api-postpaid-recharge";
    /**
     * Ends in "/", so a value concatenated onto it becomes the next path segment. For example,
     * WALLET_AMOUNT + "42" gives ".../Api1/currentBalance/42".
     */
    public static String WALLET_AMOUNT = BASE_URL + "currentBalance/";
    /**
     * Same address as API_PAYOUTSAVEBANK_TRANSACTION2 further down ("payoutTrnasaction1"), while
     * API_PAYOUTSAVEBANK_TRANSACTION uses "payoutTrnasaction" without the digit.
     */
    public static String WALLET_TRANSFER = BASE_URL + "payoutTrnasaction1";
    public static String PAYOUTCHARGE_CHECK = BASE_URL + "payoutChargeCheck";
    public static String RECHARGE_HISTORY = BASE_URL + "RechargeReport";
    public static String DTH_RECHARGE_OPERATOR = BASE_URL + "all-operator-dth-recharge-filter";
    public static String DTH_RECHARGE_SUBMIT = BASE_URL + "dodthRecharge";

    /**
     * PAYMENT_MODE and ALL_BANK_LIST both resolve to BASE_URL + "CompanyBank_Method".
     */
    public static String PAYMENT_MODE = BASE_URL + "CompanyBank_Method";
    public static String ALL_BANK_LIST = BASE_URL + "CompanyBank_Method";

    public static String INDIVIDUAL_BANK_DETAILS = BASE_URL + "switch-bank-name-details";
    public static String REQUEST_BANK_BALANCE = BASE_URL + "balance-request";
    /**
     * "FundData" is also the path of VIEW_ADD_BALANCE_HISTORY; the next line's "uplineFundData" is
     * a different address.
     */
    public static String REPORT_BANK_REQUEST_HISTORY = BASE_URL + "FundData";
    public static String REPORT_FUND_REQUEST_HISTORY = BASE_URL + "uplineFundData";
    /**
     * The first endpoint in the class built on BASE_URL2. An endpoint picks its server only
     * through which base it concatenates, so moving one to the other base changes the host it
     * reaches.
     */
    public static String REPORT_FUND_REQUST_AND_TRANSFER = BASE_URL2 + "retrive_funds_data_req";


    public static String BALANCE_TRANSFER_USER_DETAILS = BASE_URL + "view-prev-user-balance-transfer";
    public static String BALANCE_TRANSFER_OTHER_USER = BASE_URL + "balance-transfer";
    public static String BALANCE_TRANSFER_WALLET_TO_WALLET = BASE_URL + "balance-settlement-request";

    public static String VIEW_COMMISSION_HISTORY = BASE_URL + "AllCommReport";
    public static String ALL_COMPLAIN_FILTER = BASE_URL + "allServices";
    public static String ALL_COMPLAIN_CATEGORY_FILTER = BASE_URL + "getAllBillpaymentCategory";
    public static String COMPLAIN_SUBMIT = BASE_URL + "Saveticket";

    public static String VIEW_COMPLAIN_HISTORY = BASE_URL + "ticketData";
    public static String VIEW_COMPLAIN_TICKET_DETTAILS = BASE_URL + "tickeDetails";

    public static String TICKET_COMMENT = BASE_URL + "SaveComments";

    public static String VIEW_REVERT_HISTORY = BASE_URL + "view-report-revert-balance-view";

    public static String VIEW_ADD_BALANCE_HISTORY = BASE_URL + "FundData";
    public static String VIEW_PROFILE = BASE_URL + "userProfile";
    /**
     * Ends in "?", so query text concatenated on follows directly. For example, USER_BDETAILS +
     * "id=7" gives ".../UserBdetails?id=7"; appended text that also starts with "?" would repeat
     * it.
     */
    public static String USER_BDETAILS = BASE_URL + "UserBdetails?";

    public static String USER_TYPE_FILTER = BASE_URL + "my-user-type-filter";

    public static String USER_LIST_VIEW = BASE_URL + "UserList";
    public static String USER_LIST_VIEW_NEW = BASE_URL + "view-user-view-new";

    public static String NOTIFICATION_REPORT = BASE_URL + "view-report-notification-view";
    public static String NOTIFICATION_FETCH = BASE_URL + "fetch-notification";

    public static String VIEW_NEWS = BASE_URL + "News_Section";
    public static String VIEW_ALL_TRANSACTION_REPORT = BASE_URL + "AllFundReport";

    /**
     * Ends in "/" like WALLET_AMOUNT, so a concatenated value becomes a further path segment.
     */
    public static String ALL_OPERATOR_VIEW = BASE_URL + "getAlloperator/";

    public static String MY_PACKAGE_LIST = BASE_URL + "package-management-details-view";

    public static String LOGIN_PASSWORD_CHANGE_OTP = BASE_URL + "updateLoginPassword";
    public static String TRANSACTION_PASSWORD_CHANGE_OTP = BASE_URL + "updateTxnPassword";

    public static String MOBILIE_MPLAN_ROFFER = BASE_URL + "getRoffer";
    public static String MOBILIE_MPLAN_VPLAN = BASE_URL + "getOffer";
    public static String MPLAN_CIRCLE_FILTER = BASE_URL + "Rrecharge_circle";
    public static String MPLAN_OPREATOR = BASE_URL + "all-operator-mplan-filter";
    public static String DTH_MPLAN_CUSTOMER_DETAILS = BASE_URL + "dthInfo";
    public static String ELECTRIC_BILL_FATCH_WATER = BASE_URL + "api-billingservices-bill-payment-check";

    public static String ELECTRIC_BILL_RECHARGE_WATER = BASE_URL + "api-billingservices-bill-payment";

    public static String DTH_BOOKING_LIST = BASE_URL + "view-dth-package-booking-list";
    public static String DTH_BOOKING_CONFIRM = BASE_URL + "dth-package-conform-booking";
    public static String DTH_BOOKING_REPORT_VIEW = BASE_URL + "view-report-dth-booking-view";


    public static String OWN_BANK_PREF_LIST = BASE_URL + "all-bank-list";
    public static String OWN_BANK_LIST = BASE_URL + "view-bank-details-view";
    public static String OWN_BANK_ADD_DETAILS = BASE_URL + "insert-bank";
    public static String OWN_BANK_EDIT_DETAILS = BASE_URL + "edit-bank-details";

    public static String DOWNLINE_FUNDREQUEST_LIST = BASE_URL + "view-report-balance-request-view-downline";


    public static String PACKAGE_SERVICE_TYPE = BASE_URL + "all-service-category-filter";
    public static String ADD_PACKAGE = BASE_URL + "add-package";

    /**
     * USER_FILTER_DOWNLINE and USERTYPE_DATA below both resolve to BASE_URL +
     * "user-filter-downline".
     */
    public static String USER_FILTER_DOWNLINE = BASE_URL + "user-filter-downline";
    public static String PACKAGE_DATA = BASE_URL + "all-package-and-service-type-filter";
    public static String ADD_ASSIGN_PACKAGE = BASE_URL + "add-assign-package";

    public static String VIEW_MY_PACKAGE = BASE_URL + "view-my-package-view";
    public static String PACKAGE_DELETE = BASE_URL + "delete-package-name";

    public static String EDIT_PACKAGE_MANAGEMENT_DETAILS_VIEW = BASE_URL + "edit-package-management-details-view";
    public static String PACKAGE_MANAGEMENT_DETAILS_UPDATE = BASE_URL + "package-management-details-update";

    public static String VIEW_ASSIGNED_PACKAGED_VIEW = BASE_URL + "view-assigned-package-view";
    public static String ASSIGN_PACKAGE_SELECTE_DATE = BASE_URL + "assigned-package-select-data";

    public static String EDIT_ASSIGN_PACKAGE = BASE_URL + "edit-assign-package";
    public static String ADD_BALANCE_UPI = BASE_URL + "add-balance-upi";

    public static String VIEW_REPORT_COMPLAIN_VIEW_DOWNLINE = BASE_URL + "view-report-complain-view-downline";
    public static String REPORT_COMPLAIN_DOWNLINE_UPDATE = BASE_URL + "report-complain-downline-update";

    public static String GET_FEAATURED_SLIDER_URL = BASE_URL + "banners";

    public static String MANUAL_ELECRRIC_BILL = BASE_URL + "api-electric-bill-payment-manual";

    public static String PAYTM_TRANSACTION = BASE_URL + "paytmtxnid";

    public static String PAYTM_TRANSACTION_BALANCE_SAVE_SERVER = BASE_URL + "paytmResponces";


    public static String BALANCE_TRANSFER_DOWNLINE = BASE_URL + "transfer_fund_to_user";
    public static String BALANCE_TRANSFER_DOWNLINE_DETAILS = BASE_URL + "UserDetails";
    public static String USERTYPE_DATA = BASE_URL + "user-filter-downline";


    public static String SWITCH_API_UPLINE_REPORT = BASE_URL + "switch-api-upline-report-balance-status";
    public static String SWITCH_API_UPLINE_REMARK = BASE_URL + "switch-fund-request-upline-remarks";
    public static String DOWNLINE_FUND_TRANSFER_REPORT = BASE_URL + "view-report-balance-transfer-view";
    public static String API_UPI_LIST = BASE_URL + "api-upi-list";

    public static String CHANGE_PIN = BASE_URL + "change-transaction-password";

    public static String DMR_BENEVERIFIED_DELETE = BASE_URL + "benDelete";

    public static String DMR2_GENERATE_REMITTER_OTP = BASE_URL + "registerRemitterOtp";
    public static String DMR_FIRTST_STEP = BASE_URL + "queryDmtremitter";
    /**
     * DMR4_FIRTST_STEP and DMR2_FIRTST_STEP use the same path "queryDmtremitter2" on different
     * bases: the "4" constant reaches BASE_URL2 and the "2" constant reaches BASE_URL. The same
     * split holds for saveDmtbeneficiary2, viewDmtbeneficiary2 and doDmttransaction2. It also
     * holds for registerDmtremitter2, where DMR4_REMITTER_KYC takes BASE_URL2 and
     * DMR2_REMITTER_REGISTRATION_FULL takes BASE_URL.
     */
    public static String DMR4_FIRTST_STEP = BASE_URL2 + "queryDmtremitter2";
    public static String DMR_REMITTER_KYC = BASE_URL + "remitter_kycs";
    public static String DMR4_REMITTER_KYC = BASE_URL2 + "registerDmtremitter2";
    /**
     * Same path "remitter_kycs" as DMR_REMITTER_KYC two lines up, but on BASE_URL2.
     */
    public static String DMR_REMITTER_KYC2 = BASE_URL2 + "remitter_kycs";
    public static String DMR_REMITTER_KYC_OTP = BASE_URL + "remitter_kyc_otp";
    public static String DMR4_REMITTER_KYC_OTP = BASE_URL2 + "remitter_kyc_otp2";

    public static String DMR2_FIRTST_STEP = BASE_URL + "queryDmtremitter2";
    /**
     * Every DMR3 constant is built on BASE_URL2. DMR3_FIRTST_STEP and DMR3_LIST_BENEFICIARY both
     * resolve to "query_remitter".
     */
    public static String DMR3_FIRTST_STEP = BASE_URL2 + "query_remitter";

    public static String DMR_Add_BENEFICIARY = BASE_URL + "saveDmtbeneficiary";
    public static String DMR4_Add_BENEFICIARY = BASE_URL2 + "saveDmtbeneficiary2";
    public static String DMR3_Add_BENEFICIARY = BASE_URL2 + "save_beneficiary";
    public static String DMR2_Add_BENEFICIARY = BASE_URL + "saveDmtbeneficiary2";

    public static String DMR_REMITTER_REGISTRATION_FULL = BASE_URL + "registerDmtremitter";

    public static String DMR2_REMITTER_REGISTRATION_FULL = BASE_URL + "registerDmtremitter2";

    public static String DMR_OTP_VERFYOTP_NEWCUSTOMER = BASE_URL + "dmt-api-new-customer-veify";


    public static String DMR_OTP_NOTVERFYOTP_CUSTOMER = BASE_URL + "dmt-api-not-verify-customer-veify";
    /**
     * Same address as DMR_OTP_NOTVERFYOTP_CUSTOMER on the line above. Its name differs from
     * DMR_Add_BENEFICIARY ("saveDmtbeneficiary") only in letter case, and Java names are
     * case-sensitive, so these are two separate fields with different addresses.
     */
    public static String DMR_ADD_BENEFICIARY = BASE_URL + "dmt-api-not-verify-customer-veify";
    public static String DMR_FUND_TRANSFER_RESENT_LIST = BASE_URL + "api-dmt-app-list-transaction";

    public static String DMR_LIST_BENEFICIARY = BASE_URL + "viewDmtbeneficiary";
    public static String DMR4_LIST_BENEFICIARY = BASE_URL2 + "viewDmtbeneficiary2";
    public static String DMR3_LIST_BENEFICIARY = BASE_URL2 + "query_remitter";

    public static String DMR2_LIST_BENEFICIARY = BASE_URL + "viewDmtbeneficiary2";


    public static String DMR_FUND_TRANSFER_OTP_SEND = BASE_URL + "do_transaction_otp";
    public static String DMR4_FUND_TRANSFER_OTP_SEND = BASE_URL2 + "do_transaction_otp2";

    public static String DMR_FUND_TRANSFER = BASE_URL + "doDmttransaction";

    public static String DMR2_FUND_TRANSFER = BASE_URL + "doDmttransaction2";
    public static String DMR4_FUND_TRANSFER = BASE_URL2 + "doDmttransaction2";

    public static String DMR2_FUND_TRANSFER_OTP = BASE_URL + "doDmttransaction2_otp";

    /**
     * Built on BASE_URL2, unlike DMR_FUND_TRANSFER and DMR_FUND_TRANSFER_OTP_SEND, which sit on
     * BASE_URL.
     */
    public static String DMR_FUND_TRANSFER_CALLOTP = BASE_URL2 + "doTransactionDmtOtp";
    public static String DMR3_FUND_TRANSFER = BASE_URL2 + "doTransactionDmt";


    /**
     * DMR and DMR2 charge checks are on BASE_URL with paths "doDmtcharge" and "doDmtcharge2". DMR3
     * moves to BASE_URL2 with "doDmtcharge3", and K_BENE_TRANSFER_CHARGE further down uses
     * "doDmtcharge12".
     */
    public static String DMR_CHARGE_CHECK = BASE_URL + "doDmtcharge";
    public static String DMR2_CHARGE_CHECK = BASE_URL + "doDmtcharge2";
    public static String DMR3_CHARGE_CHECK = BASE_URL2 + "doDmtcharge3";

    public static String VIEW_DMT_REPORT = BASE_URL + "retriveDmtdata";


    public static String REFUND_DMT_OTP = BASE_URL + "refundDmtotp";

    public static String REFUND_KTRANSFER = BASE_URL2 + "initiateRefund2";

    public static String REFUND_DMT_INITIATE = BASE_URL + "initiateDmtrefund";


    /**
     * These three end in "?bankName=", so a bank name concatenated on becomes that parameter's
     * value. Concatenation does no URL encoding, so characters such as spaces or "&" in the
     * appended name reach the address unchanged.
     */
    public static String API_AEPS_BALK_LIST = BASE_URL + "AepsbankLists?bankName=";
    public static String API_PAYOUT_BANK_LIST = BASE_URL + "bankList?bankName=";
    public static String API_DMT2_BANK_LIST = BASE_URL + "bankList2?bankName=";
    public static String API_PAYOUT_BANK_SAVE = BASE_URL + "savePayoutBank";

    public static String API_AEPS_BLANCE_INFO = BASE_URL + "api-aeps-paysh-balance-enquiry";
    public static String API_AEPS_BLANCE_WITHDRAWAL = BASE_URL + "api-aeps-paysh-balance-withdrawal";
    public static String API_AEPS_REPORT = BASE_URL + "AepsData";

    public static String AADHARPAY_CHARGE = BASE_URL + "api-aadharpay-charge-check";
    public static String AADHARPAY_WITHDRAW = BASE_URL + "aadharwithdrawal";

    public static String AADHARPAY_REPORT_LIST = BASE_URL + "view-report-aadharpay-view";

    public static String ADD_TRANSFER_BALANCE_SETTLEMENT_WALLET = BASE_URL + "settlement-add-to";


    public static String API_AEPS_INSERT_BANK = BASE_URL + "insert-settlement-bank";
    public static String AEPS_SETTEL_CHARGE = BASE_URL + "api-settlement-charge-check";
    public static String API_AEPS_DTAILS_BANK = BASE_URL + "view-settlement-bank-details-view";
    public static String API_AEPS_UPDATE_BANK = BASE_URL + "settlement-edit-bank-details";
    public static String API_AEPS_SETTLEMENT_REPORT = BASE_URL + "view-report-balance-settlement-view";


    public static String MINISTATEMENT_REPORT = BASE_URL + "view-report-ministatement-view";


    public static String SEND_UPI_ORDID = BASE_URL + "upi-orderid";
    public static String VIRTUAL_ACCOUNT = BASE_URL + "virtual-account";

    public static String INSURANCE_OPERATOR = BASE_URL + "all-operator-billingservices-filter";
    public static String INSURANCE_BILL_FATCH = BASE_URL + "api-insurance-bill-payment-check";
    public static String INSURANCE_BILL_RECHARGE = BASE_URL + "api-insurance-bill-payment";

    public static String FAST_TAGREcharge_OPERATOR = BASE_URL + "all-operator-fastag-filter";

    public static String FAST_TAGRECHARGE_PAYMENT = BASE_URL + "api-fastag-recharge";


    public static String GOOGLE_PLAY_RECHARGE = BASE_URL + "dogpayRecharge";

    public static String GOOGLE_PLAY_RECHARGE_REPORT = BASE_URL + "view-google-play-recharge-report-view";
    public static String ADMIN_CONTACT_ADDRESS = BASE_URL + "admin-contact-address-api";
    public static String CASH_TRANSACTION = BASE_URL + "cashfree-transaction";

    public static String ICICI_BONBOARD_ICICI = BASE_URL + "initiate_onboarding";
    public static String ICICI_BONBOARD_RESPONS = BASE_URL + "initiate_onboarding_resp";

    public static String CHARGE_ONBOARD_RESPONS = BASE_URL + "charge_onboarding";

    public static String UPI_PAMENT = BASE_URL + "upiGateway";

    public static String MANUAl_KYC_IB = BASE_URL + "setup-kyc-nextm";

    /**
     * Ten bill-operator constants, from here down to LOAN_BILL_OPERATOR, all resolve to BASE_URL +
     * "BBPS_Operator1". In the same way, four fetch constants resolve to "checkBill1". The bill
     * category is not part of these addresses.
     */
    public static String ELECTRIC_BILL_OPERATOR = BASE_URL + "BBPS_Operator1";
    public static String POSTPAID_BILL_OPERATOR = BASE_URL + "BBPS_Operator1";
    public static String LANDLINE_BILL_OPERATOR = BASE_URL + "BBPS_Operator1";

    public static String INSURANCE_BILL_OPERATOR = BASE_URL + "BBPS_Operator1";

    public static String FASTAG_BILL_OPERATOR = BASE_URL + "BBPS_Operator1";

    public static String CABLE_BILL_OPERATOR = BASE_URL + "BBPS_Operator1";
    public static String ELECTRIC_BILL_RECHARGE = BASE_URL + "payBill1";
    public static String ELECTRIC_BILL_FATCH = BASE_URL + "checkBill1";


    public static String LPGGAS_BILL_OPERATOR = BASE_URL + "BBPS_Operator1";

    public static String LPG_BILL_FATCH = BASE_URL + "checkBill1";

    public static String Broadband_pipeGas_BILL_OPARETOR = BASE_URL + "BBPS_Operator1";

    /**
     * Unlike the other bill operators, this one carries the category in the path itself, after
     * "getAllBillpaymentoperator/". The literal contains a space, and concatenation leaves it
     * unencoded.
     */
    public static String WAter_BILL_OPARETOR = BASE_URL + "getAllBillpaymentoperator/Water Supplier";
    public static String Broadband_pipeGas_BILL_FATCH = BASE_URL + "checkBill1";

    public static String pipeGas_BILL_OPARETOR = BASE_URL + "BBPS_Operator1";

    public static String pipeGas_BILL_FATCH = BASE_URL + "checkBill1";

    public static String LOAN_BILL_OPERATOR = BASE_URL + "BBPS_Operator1";


  /*
AEPS API
 */
    public static String API_ICICIAEPS_BLANCE_INFO = BASE_URL + "balanceEnquiry";
    /**
     * These three are on BASE_URL. The matching "2" constants below are on BASE_URL2, mostly with
     * a "2" added to the path, e.g. "balanceEnquiry" versus "balanceEnquiry2". The withdrawal pair
     * changes name instead: "Aepswithdrawal" versus "withdrawal2".
     */
    public static String API_ICICIAEPS_BLANCE_WITHDRAWAL = BASE_URL + "Aepswithdrawal";
    public static String API_MINISTFATEMENT = BASE_URL + "miniStatement";

    public static String API_ICICIAEPS_BLANCE_INFO2 = BASE_URL2 + "balanceEnquiry2";
    public static String API_ICICIAEPS_BLANCE_WITHDRAWAL2 = BASE_URL2 + "withdrawal2";
    public static String API_MINISTFATEMENT2 = BASE_URL2 + "miniStatement2";

    /**
     * Cash deposit has only a BASE_URL2 address, with no BASE_URL counterpart in this class.
     */
    public static String API_CASHDEPOSIT = BASE_URL2 + "cashdeposit";

    public static String API_PAYOUTSAVEBANK = BASE_URL + "myBankList";
    public static String API_PAYOUTSAVEBANK_TRANSACTION = BASE_URL + "payoutTrnasaction";
    public static String API_PAYOUTSAVEBANK_TRANSACTION2 = BASE_URL + "payoutTrnasaction1";

    public static String PAYOUT_TRN_REPORT_URL = BASE_URL + "PayoutDetails";

    public static String MANUAL_KYC = BASE_URL + "Kycsave";

    public static String OFFLINE_FUNDTransfer = BASE_URL + "OfflineFund";
    public static String ADD_USER = BASE_URL + "AddUser";

    public static String API_MICROATM_REPORT = BASE_URL + "view-report-microatm-view-pgn";


    public static String API_2FACTOR_dAILY_AUTHENTICATIN_DETAILS = BASE_URL + "TwofactorkycDetails";
    public static String API_2FACTOR_AUTHENTICATIN = BASE_URL + "aeps_merchant_reg";
    public static String API_2FACTOR_dAILY_AUTHENTICATIN = BASE_URL + "aeps_merchant_auth";


    public static String BBPS_CATEGORY = BASE_URL + "getAllBillpaymentCategory";
    /**
     * Ends in "/", so a concatenated value becomes the next path segment.
     */
    public static String BBPS_REPORT = BASE_URL + "billPaymentReport/";
    public static String NSDL_PAN_FORM_URL = BASE_URL + "nsdlpan";

    public static String ICICI_MPOS_ORDERID = BASE_URL + "microatmOrderid";
    public static String ICICI_MPOS_SAVE = BASE_URL + "microatmResponse";
    public static String MICROATM_ATM_TRANSACTION_REPORT = BASE_URL + "microatmData";
    public static String DMTPAY_BANK = BASE_URL + "DmtPayBank";
    public static String DMTPAccount_details = BASE_URL + "getaccountDmtcusdetails";
    public static String DMTPAccount_details2 = BASE_URL2 + "getaccountDmtcusdetails2";
    public static String DMTGST_CODE = BASE_URL + "RemitterState";
    public static String UPLINE_FUND_REQUEST = BASE_URL + "uplineFund";
    public static String UPLINE_FUND_REQUEST_STATUS = BASE_URL + "UplineFundstatus";

    public static String DMT_PANNYDROP_CHARGE = BASE_URL + "pennyDmtdropCharge";
    /**
     * Built on BASE_URL2, while the charge and transaction steps on the lines around it use
     * BASE_URL.
     */
    public static String DMT_PANNYDROP_Name = BASE_URL2+"pennyDropVr";
    public static String DMT_PANNYDROP_TRansaction = BASE_URL + "pennyDmtdrop";


    /**
     * DMT_UPI_SEND_OTP, DMT_UPI_NORMAL and DMT_UPI_REMITERREGISTER all resolve to BASE_URL +
     * "UPIDmtqueryRemitter".
     */
    public static String DMT_UPI_SEND_OTP = BASE_URL + "UPIDmtqueryRemitter";
    public static String DMT_UPI_NORMAL = BASE_URL + "UPIDmtqueryRemitter";
    public static String DMT_UPI_REMITERREGISTER = BASE_URL + "UPIDmtqueryRemitter";
    public static String DMT_UPI_CHECKBENE = BASE_URL + "UPIDmtqueryBen";


    public static String DMT_UPI_PAYMENT = BASE_URL + "UPIDmtdoTransaction";

    public static String DMT_UPI_EXTENTION = BASE_URL2 + "upiExtension";
    public static String DMT_UPI_UPDATECECK = BASE_URL2 + "upi_verification";
    public static String DMT_UPI_DELETE = BASE_URL2 + "delete_upiBen";

    /**
     * Every K_ constant is built on BASE_URL2.
     */
    public static String K_TRANSFER_REMITERREGISTER = BASE_URL2 + "viewDmtRemitter";
    public static String K_BENE_SEND_OTP = BASE_URL2 + "sendOtp";
    public static String K_BENE_REGISTRATION = BASE_URL2 + "SaveBeneficiary";
    public static String K_BENE_LIST = BASE_URL2 + "viewBeneficiary";
    /**
     * Constant numbers and path numbers are offset by two. K_BENE_TRANSFER uses
     * "doDmtTransaction3", K_BENE_TRANSFER2 uses 4, K_BENE_TRANSFER3 uses 5 and K_BENE_TRANSFER4
     * uses 6, even though they are declared in the order 3, 6, 4, 5.
     */
    public static String K_BENE_TRANSFER = BASE_URL2 + "doDmtTransaction3";
    public static String K_BENE_TRANSFER4 = BASE_URL2 + "doDmtTransaction6";
    public static String K_BENE_TRANSFER2 = BASE_URL2 + "doDmtTransaction4";
    public static String K_BENE_TRANSFER3 = BASE_URL2 + "doDmtTransaction5";


    /**
     * Each OTP path is its transfer path plus "_otp", with the same offset. K_BENE_TRANSFER1_OTP
     * ("doDmtTransaction3_otp") pairs with the unnumbered K_BENE_TRANSFER.
     */
    public static String K_BENE_TRANSFER1_OTP = BASE_URL2 + "doDmtTransaction3_otp";
    public static String K_BENE_TRANSFER2_OTP = BASE_URL2 + "doDmtTransaction4_otp";
    public static String K_BENE_TRANSFER3_OTP = BASE_URL2 + "doDmtTransaction5_otp";
    public static String K_BENE_TRANSFER4_OTP = BASE_URL2 + "doDmtTransaction6_otp";

    public static String K_BENE_TRANSFER_CHARGE = BASE_URL2 + "doDmtcharge12";

    public static String K_BENE_DELETE = BASE_URL2 + "bendelete2";

    public static String GENERATE_CMS = BASE_URL + "CmsGenerate";

    /**
     * SYNC_DATA and SYNC_DATA_SEARCH_AC are on BASE_URL, while the constant between them is on
     * BASE_URL2.
     */
    public static String SYNC_DATA = BASE_URL + "sync_data";
    public static String SYNC_DATA_EKO = BASE_URL2 + "syncEkoData";
    public static String SYNC_DATA_SEARCH_AC = BASE_URL + "query_remitter_ac";

    public static String DMR_BENEVERIFIED_OTP = BASE_URL + "dmt-api-beneficiaries-verify-otp";
    public static String DMR_GENERATE_OTP = BASE_URL + "dmt-api-beneficiaries-generate-otp";

    /**
     * From here to the end of the class, every endpoint is built on BASE_URL2. This one ends in
     * "/", so a concatenated value becomes a further path segment.
     */
    public static String API_DMT_BANK_LIST = BASE_URL2 + "domestic_bank/";

    public static String DMR_Add_BENEFICIARY_Final = BASE_URL2 + "save_beneficiary_otp";


    public static String DMR_REMITTER_REGISTRATION = BASE_URL2 + "register_remitter";
    public static String DMR_REMITTER_REGISTRATION_FULL3 = BASE_URL2 + "register_remitter_otp";

    /**
     * The onboarding lists and the "Kyc3" steps below all sit on BASE_URL2. They are separate from
     * the BASE_URL KYC endpoints near the top of the class.
     */
    public static String ONBOARDING_STATE_LIST = BASE_URL2 + "getstates";
    public static String ONBOARDING_COMPANYTYPE_LIST = BASE_URL2 + "companyType";
    public static String SAVE_KYC = BASE_URL2 + "saveKyc3";
    public static String SEND_KYC_OTP = BASE_URL2 + "sendOtpKyc3";
    public static String Save_KYC__DAta = BASE_URL2 + "saveOtpKyc3";
    public static String FINGER_DAta = BASE_URL2 + "fignKyc";
    public static String ONBOARD_STAUS_CHECK = BASE_URL2 + "statusCheckKyc3";

    /**
     * These BASE_URL2 category, operator, fetch and pay endpoints form a second bill-payment set,
     * separate from the shared "BBPS_Operator1" and "checkBill1" addresses on BASE_URL.
     */
    public static String BBPS2Category = BASE_URL2 + "bbpsCategory2";
    public static String BBPS2Operator = BASE_URL2 + "BBPSOperators2";

    public static String ELECTRIC_BILL_FATCH2 = BASE_URL2 + "check_bill";
    public static String PAYBILL_BBPS2 = BASE_URL2 + "payBill2";
    public static String INSTANT_ONBOARD_STEP1 = BASE_URL2 + "initiate_onboarding2";
    public static String INSTANT_ONBOARD_STEP2 = BASE_URL2 + "initiate_onboarding2_otp";
    public static String COMMSSION_TRANSFER = BASE_URL2 + "doCommTrnasaction";
    public static String SERVICE_ACTIVE = BASE_URL2 + "servicestatus";
    public static String DMT_STATUS_CHECK = BASE_URL2 + "checkDmtstatus";

    /**
     * Built on BASE_URL2, while the payout transaction endpoints it sits beside by name are on
     * BASE_URL.
     */
    public static String API_PAYOUTSAVEBANK_TRANSACTION_PASSWORD_VALID = BASE_URL2 + "valTrnasactionPass";

    public static String get_users_by_parent_id_and_type = BASE_URL2 + "get_users_by_parent_id_and_type";

    public static String UPDATE_LOCATION_PP = BASE_URL2 + "update_location_pp";

    public static String CHART_DATA = BASE_URL2 + "dashboardTr";

    /**
     * The last endpoint, also on BASE_URL2. Like every other field, it is fixed when the class is
     * initialized.
     */
    public static String PTAG_DATA = BASE_URL2 + "XmlFacePid";


}
