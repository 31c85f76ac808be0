/*
 * Shows a list of money-transfer records, and for each row a receipt dialog that can be captured
 * to a PDF and shared. onBindViewHolder fills each row from its DMRExpressModel. A tap on the
 * row's print view builds the dialog, starts getProfile to fill the agent details later, and asks
 * for storage permission through Dexter before wiring the dialog buttons. Sharing runs
 * loadBitmapFromView, then printData2, then SharePdf, passing the image through the bitmap field
 * and the PDF through a fixed file under Common.getAppPath. The profile TextView fields and bitmap
 * are adapter-wide state that each newly opened dialog overwrites.
 */
package com.garlalix.Adpter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.garlalix.Config;
import com.garlalix.Model.Common;
import com.garlalix.Model.DMRExpressModel;
import com.garlalix.Model.PdfDocumentAdapter;
import com.garlalix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog code casts context to Activity for Dexter and the display metrics, so the list must
 * be hosted directly in an Activity or a ClassCastException follows.
 */
public class DMRExpressAdapter extends RecyclerView.Adapter<DMRExpressAdapter.MyViewHolder> {
    /**
     * Stored by reference rather than copied, so getItemCount and onBindViewHolder see whatever
     * the caller's list holds at that moment.
     */
    private ArrayList<DMRExpressModel> dmrExpressModels;
    Context context;
    SharedPreferences prefs_register, prefs_profile;
    String u_id, log_code;
    /**
     * Reassigned on every receipt tap, so it only ever refers to the most recent dialog.
     */
    Dialog dialog;
    String profilename, profilebusiness, profileemail, profileaddress, profilemobile;
    /**
     * Assigned from the receipt dialog when it opens and written later by the getProfile callback;
     * if a second dialog opens before the first response arrives, that response fills the second
     * dialog's views.
     */
    private TextView profile_id, name_profile, name_business, name_email, name_address, name_pin;
    /**
     * Carries the captured receipt image from loadBitmapFromView into printData or printData2,
     * which replace it with their page-sized scaled copy.
     */
    private Bitmap bitmap;
    private LinearLayout llPdf;
    public DMRExpressAdapter(ArrayList<DMRExpressModel> dmrExpressModels, Context context) {
        this.dmrExpressModels = dmrExpressModels;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.dmr_report_view, parent, false);
        // The parent's context replaces the one given to the constructor, and every later cast to
        // Activity depends on it.
        context = parent.getContext();
        return new MyViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Read again on each bind into adapter fields, so a later tap passes getProfile whatever
        // the most recent bind of any row stored.
        prefs_register = context.getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        prefs_profile = context.getSharedPreferences("Profile Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("LOGIN_CODE", "");
        profilename = prefs_profile.getString("USERNAME", "");
        profilebusiness = prefs_profile.getString("USER_BUSINESS", "");
        profileemail = prefs_profile.getString("USER_EMAIL", "");
        profileaddress = prefs_profile.getString("USER_ADDRESS", "");
        profilemobile = prefs_profile.getString("USER_MOBILENUMBER", "");
        DMRExpressModel dmrExpressModel = dmrExpressModels.get(position);
        // All three status views are hidden first because holders are recycled; an AdminStatus
        // other than exactly Success, On process or Failed leaves all three hidden, and a null
        // status throws on equals.
        holder.success_view.setVisibility(View.GONE);
        holder.pending_view.setVisibility(View.GONE);
        holder.fail_view.setVisibility(View.GONE);
        if (dmrExpressModel.getAdminStatus().equals("Success")) {
            holder.success_view.setVisibility(View.VISIBLE);
        }
        if (dmrExpressModel.getAdminStatus().equals("On process")){
            holder.pending_view.setVisibility(View.VISIBLE);
        }
        if (dmrExpressModel.getAdminStatus().equals("Failed")){
            holder.fail_view.setVisibility(View.VISIBLE);
        }
        holder.txnNo.setText("Transaction Id : " + dmrExpressModel.getTxnNo());
        holder.userName.setText("User Name :" + dmrExpressModel.getUserName());
        holder.transaction_id.setText("Transfer Id :" + dmrExpressModel.getTransferId());
        holder.transaction_name.setText("Transfer Name :" + dmrExpressModel.getTransferName());
        holder.transaction_ac_num.setText("Transfer Account :" + dmrExpressModel.getTransferAcccountNo());
        holder.transfertobankName.setText("TransferToBankName :" + dmrExpressModel.getTransferToBankName());
        holder.transfertoifsc.setText("TransferToIFSC :" + dmrExpressModel.getTransferToIfsc());
        holder.transferfromname.setText("TransferFromName :" + dmrExpressModel.getTransferFromName());
        holder.transferfrommobile.setText("TransferFroomMobile :" + dmrExpressModel.getTransferFromMobile());
        holder.walletP.setText("WALLET P:" + dmrExpressModel.getWalletP());
        holder.amount.setText("Amount : "+context.getResources().getString(R.string.currency)+" " + dmrExpressModel.getTxnAmount());
        holder.comm.setText("Commission " + dmrExpressModel.getComm());
        holder.afterwallet.setText("AfterWallet :"  + dmrExpressModel.getAfterwallet());
        holder.source.setText("Source :"  + dmrExpressModel.getSource());
        holder.txnAmount.setText("TXNAmount :" + dmrExpressModel.getTxnAmount());
        holder.txnDateTime.setText("Date and Time : " + dmrExpressModel.getTxnDateTime());
        // Each tap builds a new full-theme dialog and fills it from this row's model, which the
        // lambda captured at bind time; only the agent block waits for the network.
        holder.dmt_print_view.setOnClickListener(v -> {
            dialog = new Dialog(context, R.style.AppBaseTheme);
            dialog.setContentView(R.layout.dmt_recipt_popup);
            dialog.show();
            LinearLayout llPdf = dialog.findViewById(R.id.llPdf);
            TextView transaction_id = dialog.findViewById(R.id.transaction_id);
            TextView transfer_id = dialog.findViewById(R.id.transfer_id);
            TextView transfer_account =  dialog.findViewById(R.id.transfer_account);
            TextView transfer_Bank=dialog.findViewById(R.id.transfer_Bank);
            TextView transfer_ifsc=dialog.findViewById(R.id.transfer_ifsc);
            TextView transfer_from_name=dialog.findViewById(R.id.transfer_from_name);
            TextView transfer_to_name=dialog.findViewById(R.id.transfer_to_name);
            TextView transfer_from_mobile=dialog.findViewById(R.id.transfer_from_mobile);
            TextView open_balance=dialog.findViewById(R.id.open_balance);
            TextView txn_amount=dialog.findViewById(R.id.txn_amount);
            TextView close_amount=dialog.findViewById(R.id.close_amount);
            TextView date_time=dialog.findViewById(R.id.date_time);
            profile_id=dialog.findViewById(R.id.profile_id);
            name_profile=dialog.findViewById(R.id.name_profile);
            name_business=dialog.findViewById(R.id.name_business);
            name_email=dialog.findViewById(R.id.name_email);
            name_address=dialog.findViewById(R.id.name_address);
            name_pin=dialog.findViewById(R.id.name_pin);
            Button final_print_btn=dialog.findViewById(R.id.final_print_btn);
            Button final_share_btn=dialog.findViewById(R.id.final_share_btn);
            transaction_id.setText("Transaction Id : " + dmrExpressModel.getTxnNo());
            transfer_id.setText( "Transfer Id :" + dmrExpressModel.getTransferId());
            transfer_account.setText("Transfer Account :" + dmrExpressModel.getTransferAcccountNo());
            transfer_Bank.setText("Bank Name :" + dmrExpressModel.getTransferToBankName());
            transfer_ifsc.setText("IFSC Code:" + dmrExpressModel.getTransferToIfsc());
            transfer_from_name.setText("Transfer From :" + dmrExpressModel.getTransferFromName());
            transfer_to_name.setText("Transfer To :" + dmrExpressModel.getTransferName());
            transfer_from_mobile.setText("Mobile :" + dmrExpressModel.getTransferFromMobile());
            // Opening balance comes from WalletP and closing balance from Afterwallet, with the
            // currency string placed directly before the number with no space.
            open_balance.setText("Opening Balance:" +context.getResources().getString(R.string.currency) + dmrExpressModel.getWalletP());
            txn_amount.setText("Transfer Amount :"+context.getResources().getString(R.string.currency) + dmrExpressModel.getTxnAmount());
            close_amount.setText("Closing Balance :" +context.getResources().getString(R.string.currency)+ dmrExpressModel.getAfterwallet());
            date_time.setText("Date and Time : " + dmrExpressModel.getTxnDateTime());
            // The request is asynchronous, so the agent lines keep their layout defaults until a
            // success response arrives and keep them on error.
            getProfile(u_id, log_code);
            final_print_btn.setVisibility(View.VISIBLE);
            // Both button handlers are attached only inside onPermissionGranted, so nothing is
            // wired to them when WRITE_EXTERNAL_STORAGE is denied.
            Dexter.withActivity((Activity) context).withPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE).
                    withListener(new PermissionListener() {
                        @Override
                        public void onPermissionGranted(PermissionGrantedResponse permissionGrantedResponse) {
                            final_print_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                }
                            });
                            final_share_btn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Both buttons become GONE and nothing makes them visible
                                    // again in this dialog, so one opening of the dialog allows
                                    // one share.
                                    final_print_btn.setVisibility(View.GONE);
                                    final_share_btn.setVisibility(View.GONE);
                                    // Captures llPdf at its current laid-out size; by click time
                                    // the shown dialog has been measured, which matters because
                                    // Bitmap.createBitmap rejects a zero width or height.
                                    bitmap = loadBitmapFromView(llPdf, llPdf.getWidth(), llPdf.getHeight());
                                    // printData2 reads the bitmap field set on the previous line,
                                    // so this order must be kept.
                                    printData2(Common.getAppPath(context)+"reciteDmt.pdf");
                                    // The existence check skips sharing when no file is present,
                                    // as after a write error, where printData2 deletes the partial
                                    // file.
                                    if (new File(Common.getAppPath(context)+"reciteDmt.pdf").exists()) {
                                        SharePdf(Common.getAppPath(context)+"reciteDmt.pdf");
                                    }

                                }
                            });

                        }
                        @Override
                        public void onPermissionDenied(PermissionDeniedResponse permissionDeniedResponse) {

                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(PermissionRequest permissionRequest, PermissionToken permissionToken) {
                        }
                    }).check();




        });


    }

    @Override
    public int getItemCount() {
        return dmrExpressModels.size();
    }

    /**
     * Looks up every row view once when the holder is created, so each bind only sets text and
     * visibility.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txnNo, userName, transaction_id, transaction_name, transaction_ac_num, transfertobankName, transfertoifsc, transferfromname, transferfrommobile, walletP, amount, comm, afterwallet, source, txnAmount, txnDateTime;
        RelativeLayout dmt_print_view,success_view,pending_view,fail_view;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            success_view = itemView.findViewById(R.id.success_view);
            pending_view = itemView.findViewById(R.id.pending_view);
            fail_view = itemView.findViewById(R.id.fail_view);
            txnNo = itemView.findViewById(R.id.txnNo);
            userName = itemView.findViewById(R.id.userName);
            transaction_id = itemView.findViewById(R.id.transaction_id);
            transaction_name = itemView.findViewById(R.id.transaction_name);
            transaction_ac_num = itemView.findViewById(R.id.transaction_ac_num);
            transfertobankName = itemView.findViewById(R.id.transfertobankName);
            transfertoifsc = itemView.findViewById(R.id.transfertoifsc);
            transferfromname = itemView.findViewById(R.id.transferfromname);
            transferfrommobile = itemView.findViewById(R.id.transferfrommobile);
            walletP = itemView.findViewById(R.id.walletP);
            amount = itemView.findViewById(R.id.amount);
            comm = itemView.findViewById(R.id.comm);
            afterwallet = itemView.findViewById(R.id.afterwallet);
            source = itemView.findViewById(R.id.source);
            txnAmount = itemView.findViewById(R.id.txnAmount);
            txnDateTime = itemView.findViewById(R.id.txnDateTime);
            dmt_print_view=itemView.findViewById(R.id.dmt_print_view);
        }
    }

    @SuppressLint("ResourceType")
    private void getProfile(String user_id, String login_code) {
        // Posts UserId and LoginCode to Config.VIEW_PROFILE at high priority; the response arrives
        // on a callback and is written into the profile TextView fields of the most recently
        // opened dialog.
        AndroidNetworking.post(Config.VIEW_PROFILE)
                .addBodyParameter("UserId", user_id)
                .addBodyParameter("LoginCode", login_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Only a status of exactly "success" fills the views; any other status
                            // leaves them unchanged.
                            if (response.getString("status").equals("success")) {
                                // All nine keys are read before any view is set, so one missing
                                // key throws JSONException and leaves every agent line untouched.
                                String aagid = response.getString("YourProfileId");
                                String name = response.getString("YourName");
                                String businessName = response.getString("BusinessName");
                                String mobnumber = response.getString("MobileNumber");
                                String email = response.getString("Email");
                                String address = response.getString("Address");
                                String state = response.getString("State");
                                String city = response.getString("City");
                                String pin = response.getString("PIN");
                                // Example: address "12 Main Rd", state "S", city "C" and pin
                                // "600001" give four lines, "12 Main Rd,", "S,", "C," and "Pin
                                // 600001", with state ahead of city.
                                String completeAddress = address + ",\n" + state + ",\n" + city + ",\nPin " + pin;
                                profile_id.setText("Agent Id :" + aagid);
                                name_profile.setText("Agent Name :" + name);
                                name_business.setText("Business Name :" + businessName);
                                name_email.setText("Email :" + email);
                                name_address.setText("Address :" + completeAddress);
                                // The view named name_pin receives the mobile number line.
                                name_pin.setText("Mobile Number :" + mobnumber);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                    }
                });
    }
    /**
     * Draws v onto a new ARGB_8888 bitmap of the given size, four bytes per pixel, so a 900x1400
     * capture takes about 5 MB; content outside that size is clipped, and a zero width or height
     * makes createBitmap throw.
     */
    public static Bitmap loadBitmapFromView(View v, int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        v.draw(c);
        return b;
    }
    /**
     * Writes the bitmap field as a one-page PDF at path, then hands the fixed receipt file to
     * openGeneratedPDF; bitmap must already be set, or createScaledBitmap fails on null.
     */
    private void printData(String path) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float hight = dm.heightPixels;
        float width = dm.widthPixels;
        // Page size is the screen in pixels, for example a 1080 by 2340 display gives a 1080x2340
        // page.
        int convertHighet = (int) hight, convertWidth = (int) width;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            PdfDocument myPdfDocument = new PdfDocument();
            PdfDocument.PageInfo myPageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHighet, 1).create();
            PdfDocument.Page myPage = myPdfDocument.startPage(myPageInfo);
            Canvas canvas = myPage.getCanvas();
            Paint myPaint = new Paint();
            canvas.drawPaint(myPaint);

            // The capture is stretched to fill the page exactly without keeping its aspect ratio;
            // a 900x1400 receipt on a 1080x2340 page is widened by 1.2 and heightened by about
            // 1.67.
            bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHighet, true);
            myPaint.setColor(Color.BLUE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            myPdfDocument.finishPage(myPage);

            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }

            try {

                myPdfDocument.writeTo(new FileOutputStream(path));
            } catch (IOException e) {
                e.printStackTrace();
                Toast toast1 = Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG);
                toast1.show();
            }

            myPdfDocument.close();
            Toast toast = Toast.makeText(context, "PDF is created!!!", Toast.LENGTH_SHORT);
            toast.show();
        }
        openGeneratedPDF();
    }

    /**
     * Builds the same screen-sized single page as printData, but closes the output stream through
     * try-with-resources and starts no print job; below KITKAT nothing is written at all.
     */
    private void printData2(String path) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        float hight = dm.heightPixels;
        float width = dm.widthPixels;
        int convertHighet = (int) hight, convertWidth = (int) width;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            PdfDocument myPdfDocument = new PdfDocument();
            PdfDocument.PageInfo myPageInfo = new PdfDocument.PageInfo.Builder(convertWidth, convertHighet, 1).create();
            PdfDocument.Page myPage = myPdfDocument.startPage(myPageInfo);
            Canvas canvas = myPage.getCanvas();
            Paint myPaint = new Paint();
            canvas.drawPaint(myPaint);

            bitmap = Bitmap.createScaledBitmap(bitmap, convertWidth, convertHighet, true);
            myPaint.setColor(Color.BLUE);
            canvas.drawBitmap(bitmap, 0, 0, null);
            myPdfDocument.finishPage(myPage);

            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }

            // FileOutputStream creates the file or truncates an existing one, and the stream is
            // closed before the document is closed below.
            try (FileOutputStream out = new FileOutputStream(path)) {

                myPdfDocument.writeTo(out);
            } catch (IOException e) {
                e.printStackTrace();
                Toast toast1 = Toast.makeText(context, "Something wrong: " + e.toString(), Toast.LENGTH_LONG);
                toast1.show();
                // On a write failure the document is closed and the partial file deleted before
                // returning, so no success toast appears and the caller's exists check finds no
                // file.
                myPdfDocument.close();
                file.delete();
                return;
            }

            myPdfDocument.close();
            Toast toast = Toast.makeText(context, "PDF is created!!!", Toast.LENGTH_SHORT);
            toast.show();
        }
    }
    /**
     * Sends the fixed reciteDmt.pdf under the app path to the system print service through
     * PdfDocumentAdapter, whatever path printData was given; any exception while creating the
     * adapter or starting the job is caught and ignored, so no message reaches the user.
     */
    private void openGeneratedPDF() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PrintManager printManager = (PrintManager) context
                    .getSystemService(Context.PRINT_SERVICE);

            try {
                PrintDocumentAdapter printAdapter = new PdfDocumentAdapter(context,Common.getAppPath(context)+"reciteDmt.pdf");
                printManager.print("Document", printAdapter, new PrintAttributes.Builder().build());
            } catch (Exception e) {

            }

        }
    }
    /**
     * Wraps the file in a content URI from the FileProvider with the given authority and sends it
     * as application/pdf through ACTION_SEND; getUriForFile throws IllegalArgumentException for a
     * path outside the provider's configured roots.
     */
    private void SharePdf(String path) {
        File mFile= new File(path);
        Uri uri = FileProvider.getUriForFile(context, "com.service.fastworld.fileprovider", mFile);
        Intent shareIntent =new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        shareIntent.setType("application/pdf");
        shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        // setPackage limits the intent to a single app, and startActivity throws
        // ActivityNotFoundException when no activity in that package accepts it.
        shareIntent.setPackage("com.whatsapp");
        context.startActivity(shareIntent);
    }
}
