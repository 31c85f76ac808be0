/*
 * Shows a ticket list and lets the user comment on any row. onCreateView reads the stored
 * credentials, attaches a tap listener to the list and posts for the tickets. A status-200 answer
 * replaces the tickets field, which both the adapter and the tap listener read, so the row tapped
 * and the ticket commented on come from the same list. A tap opens a dialog through comment; its
 * Send button posts the typed comment with the ticket's id and only toasts the server's reply. The
 * list is not reloaded after a comment.
 */
package com.garlalix.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.garlalix.Adpter.TicketDetailsAdapter;
import com.garlalix.Config;
import com.garlalix.Model.ClickListener;
import com.garlalix.Model.RecyclerTouchListener;
import com.garlalix.Model.TicketDetailsModel;
import com.garlalix.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * The tickets of the user and of the users under it (Config.VIEW_COMPLAIN_TICKET_DETTAILS). A tap
 * on a ticket asks for a comment, posted to Config.TICKET_COMMENT.
 */
public class ComplainStory extends Fragment {
    SharedPreferences prefs_register;
    String u_id, log_code;
    private RecyclerView rv_ticket;
    /**
     * Starts empty and is replaced, not filled, when tickets arrive. The click listener reads the
     * field on each tap, so it sees the new list.
     */
    ArrayList<TicketDetailsModel> tickets = new ArrayList<>();

    public ComplainStory() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complain_story, container, false);
        prefs_register = getActivity().getSharedPreferences("Register Details", Context.MODE_PRIVATE);
        u_id = prefs_register.getString("USER_ID", "");
        log_code = prefs_register.getString("TokenId", "");
        rv_ticket = view.findViewById(R.id.rv_ticket);
        rv_ticket.setLayoutManager(new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false));
        // RecyclerTouchListener turns touches into row positions; only taps are acted on, and long
        // presses do nothing.
        rv_ticket.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), rv_ticket, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // position indexes the same list the adapter shows, so row n is tickets.get(n).
                comment(tickets.get(position));
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

        AndroidNetworking.post(Config.VIEW_COMPLAIN_TICKET_DETTAILS)
                .addBodyParameter("user_id", u_id)
                .addBodyParameter("logintoken", log_code)
                .setPriority(Priority.HIGH)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            if (response.getInt("status") == 200) {
                                Type listType = new TypeToken<ArrayList<TicketDetailsModel>>() {
                                }.getType();
                                // Assigning the field rather than a local is what lets later taps
                                // find these tickets.
                                tickets = new Gson().fromJson(response.getString("data"), listType);
                                rv_ticket.setAdapter(new TicketDetailsAdapter(tickets, getActivity()));
                            } else {
                                // A non-200 answer keeps the previous list, which starts empty,
                                // and shows the server's message.
                                Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Network error, please try again", Toast.LENGTH_LONG).show();
                        }
                    }
                });
        return view;
    }

    private void comment(final TicketDetailsModel ticket) {
        // Inflated with no parent because the dialog supplies the container through setView.
        View form = getLayoutInflater().inflate(R.layout.ticket_comment_dialog, null);
        final EditText comment = form.findViewById(R.id.comment);
        new AlertDialog.Builder(getActivity())
                .setTitle("Ticket " + ticket.getTicket_id())
                .setView(form)
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Send", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AndroidNetworking.post(Config.TICKET_COMMENT)
                                .addBodyParameter("user_id", u_id)
                                .addBodyParameter("logintoken", log_code)
                                .addBodyParameter("ticket_id", ticket.getTicket_id())
                                .addBodyParameter("comment", comment.getText().toString().trim())
                                .setPriority(Priority.HIGH)
                                .build()
                                .getAsJSONObject(new JSONObjectRequestListener() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        try {
                                            // The reply is shown whatever its status, and nothing
                                            // on screen changes.
                                            Toast.makeText(getActivity(), response.getString("message"), Toast.LENGTH_LONG).show();
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(ANError anError) {
                                        Toast.makeText(getActivity(), "Network error, please try again", Toast.LENGTH_LONG).show();
                                    }
                                });
                    }
                })
                .show();
    }
}
