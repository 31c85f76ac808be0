/*
 * Gives ModelSpinnerAdapter each UserModel's type name as the row label, for the closed spinner
 * and the drop-down alike; the selection remains the UserModel itself.
 */
package com.garlalix.Adpter;

import android.content.Context;

import com.garlalix.Model.UserModel;

import java.util.ArrayList;

/**
 * Spinner of user types, shown by type name.
 */
public class UserTypeAdater extends ModelSpinnerAdapter<UserModel> {

    public UserTypeAdater(Context context, int layoutResourceId, ArrayList<UserModel> data) {
        super(context, layoutResourceId, data);
    }

    @Override
    protected String label(UserModel item) {
        return item.getUser_type_name();
    }
}
