/*
 * Presents a list of text options in a recycler view, plus a cancel button. The options and the
 * click listener are stored in the constructor, but they only reach the adapter in
 * onLayoutAttached, when the list view exists. Tapping a row requests a cancel first, then
 * forwards the tapped Option and its position to the listener. OptionAdapter and OptionHolder turn
 * each Option into one labelled row, using either a string resource or a plain string, with an
 * optional text color.
 */
package com.selnelio.ui.custom.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.TextView;

import com.selnelio.ui.R;
import com.selnelio.ui.custom.recycler.RecyclerViewWrapper;

import unnamed.BaseDialog;
import com.selnelio.ui.custom.recycler.RvAdapterBase;
import com.selnelio.ui.custom.recycler.RvHolderBase;
import com.selnelio.ui.custom.recycler.OnItemClickListener;
import com.selnelio.ui.base.ViewComponent;

public class DialogOptions extends BaseDialog {

    public RecyclerViewWrapper recyclerView;
    public OptionAdapter adapter;
    public Option[] options;
    public OnItemClickListener<Option> listener;

    public DialogOptions(@NonNull ViewComponent host, OnItemClickListener<Option> listener, Option... options) {
        super(host);
        setLayoutResWithAnim(R.layout.ui_dialog_options, true);
        // Opens with the PopAnim animation and a 0.5 dim amount.
        setOptions(false, true, true, 0.5f, R.style.PopAnim);
        this.options = options;
        this.listener = listener;
    }

    @Override
    public void onLayoutAttached(View contentView) {
        recyclerView = (RecyclerViewWrapper) contentView.findViewById(R.id.rv_options);

        recyclerView.setAdapter(adapter = new OptionAdapter(getContext()));
        adapter.addOnItemClickListener((item, position) -> {
            // The cancel request is made before the listener runs, so the callback fires while the
            // dialog is already being closed. A null listener just closes the dialog.
            cancelIfAllowed();

            if (null != listener) {
                listener.onItemClick((Option) item, position);
            }
        });
        // The options are added only after the click listener is registered.
        adapter.addItems(options);

        findView(R.id.cancel_btn).setOnClickListener(v -> cancelIfAllowed());
    }

    /**
     * Inner (non-static) adapter: every position uses the same row layout and OptionHolder, and
     * rows are filled by bindItem.
     */
    public class OptionAdapter extends RvAdapterBase {

        public OptionAdapter(@NonNull Context context) {
            super(context);
        }

        @Override
        public RvHolderBase onCreateHolder(View itemView, int viewType) {
            return createHolder(itemView);
        }

        @Override
        public void onItemUpdate(RvHolderBase holder, Object object, int position) {
            // The casts rely on every holder coming from createHolder and every item being an
            // Option added in onLayoutAttached.
            bindItem((OptionHolder) holder, (Option) object);
        }

        @Override
        public int onBindLayout(int position) {
            return R.layout.ui_item_option;
        }

        public OptionHolder createHolder(View root) {
            return new OptionHolder(root);
        }

        public void bindItem(OptionHolder holder, Option option) {
            // A positive textRes takes priority; otherwise the plain string is used. For example,
            // new Option("Delete") has textRes 0, so it shows "Delete".
            if (option.textRes > 0) {
                holder.label.setText(option.textRes);
            } else holder.label.setText(option.text);

            // Zero means "leave the layout's color", so a fully transparent color (0) can't be
            // requested; the colored constructor's value is applied only when it is non-zero.
            if (0 != option.textColor) {
                holder.label.setTextColor(option.textColor);
            }
        }

        public class OptionHolder extends RvHolderBase<Option> {

            public TextView label;
            public OptionHolder(View root) {
                super(root);
                label = (TextView) root.findViewById(R.id.tv_item);
            }
        }
    }

    /**
     * One list entry, either resource-based (textRes > 0, text "") or string-based (textRes 0).
     * textColor stays mutable and defaults to 0.
     */
    public static class Option {

        @StringRes
        public final int textRes;

        @Nullable
        public final String text;

        public int textColor;

        public Option(@StringRes int textRes) {
            this.textRes = textRes;
            this.text = "";
        }

        public Option(@NonNull String text) {
            this.text = text;
            this.textRes = 0;
        }

        public Option(@NonNull String text, int color) {
            this.text = text;
            this.textRes = 0;
            this.textColor = color;
        }
    }
}
