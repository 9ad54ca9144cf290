/*
 * Captures the generic type List<TakeNotesInfo> through subclassing, so parseNotes can tell Gson
 * which element type to build.
 */
package com.gartania.merchant.android.managesys.ui.account;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.TakeNotesInfo;

import java.util.List;

/**
 * 提现记录Type.
 */
class TakeNotesTypeToken extends TypeToken<List<TakeNotesInfo>>
{
    final TakeNotesActivity activity;

    TakeNotesTypeToken(TakeNotesActivity activity)
    {
        this.activity = activity;
    }
};
