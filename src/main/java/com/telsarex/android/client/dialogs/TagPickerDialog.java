/*
 * Bottom sheet that lists tags in a RecyclerView and reports the one tapped. Callers pass the list
 * through setTags, which also attaches the adapter, and register an OnSelectListener. Tapping a
 * row calls the listener with this dialog and the tag, then dismisses the sheet.
 */
package com.telsarex.android.client.dialogs;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.telsarex.android.R;
import com.telsarex.android.client.adapters.TagAdapter;
import com.telsarex.android.client.components.DelayImageButton;
import com.telsarex.android.server.database.entities.Tag;

import java.util.List;

public class TagPickerDialog extends BottomSheetDialog {
    private DelayImageButton close;

    private TagAdapter tagAdapter;
    private RecyclerView tags;

    private OnSelectListener listener;

    public TagPickerDialog(Context context) {
        super(context);
        setContentView(R.layout.sheet_tag_picker);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        tags = findViewById(R.id.tags);
        close = findViewById(R.id.close);

        tagAdapter = new TagAdapter(context);
        tagAdapter.setListener(new TagAdapter.TagListener() {
            @Override
            public void onTagClicked(Tag tag) {
                // The tap dismisses the sheet even when no listener is set, so in that case the
                // selection is simply dropped.
                if (listener != null) {
                    listener.onTagSelected(TagPickerDialog.this, tag);
                }
                dismiss();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        }, 100);
    }

    public void setTags(List<Tag> tags) {
        // The adapter is attached only here, after its data is set, so the list stays empty until
        // setTags is called.
        tagAdapter.setTags(tags);
        this.tags.setAdapter(tagAdapter);
    }

    public void setListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onTagSelected(TagPickerDialog dialog, Tag tag);
    }
}
