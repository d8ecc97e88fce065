/*
 * Edits one category's title and color in a window sized to 87.5% of the display width. The
 * category comes from the "category" extra, or a new one is made with a random color from a
 * resource array. The delete, save and color-swatch clicks go to listeners that receive the
 * activity. They can use its public fields titleInput, colorValue and category. colorValue starts
 * from the category's stored color and is replaced when a color is picked.
 */
package com.galbelia.smarttaker.home;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.home.CategoryColorClickListener;
import app.home.CategoryDeleteDialogListener;
import app.home.CategorySaveListener;
import app.note.model.LabelParcel;

import com.common.base.dialog.ColorPickerDialog;

import com.galbelia.smarttaker.R;

import java.util.Random;

/**
 * Editor for one category's title and color. The onColorSelected override below retints the chooser and records
 * the picked color.
 */
public class CategoryActivity extends com.framework.base.BaseActivity
        implements ColorPickerDialog.ColorCallback {

    public static final int DEFAULT_VALUE = 0;

    public Button deleteButton, saveButton;
    public EditText titleInput;
    public ImageView colorChooser;

    /**
     * Current color as an int, which starts from the category's color string and changes in
     * onColorSelected.
     */
    public int colorValue;
    public LabelParcel category;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);

        Display display = getWindowManager().getDefaultDisplay();
        final WindowManager.LayoutParams lp = getWindow().getAttributes();
        // For example, a 1080-pixel-wide display gives a 945-pixel window.
        lp.width = (int) (display.getWidth() * 0.875f);
        getWindow().setAttributes(lp);

        titleInput = findViewById(R.id.category_title);

        deleteButton = findViewById(R.id.delete);
        deleteButton.setOnClickListener(new CategoryDeleteDialogListener(this));

        saveButton = findViewById(R.id.save);
        saveButton.setOnClickListener(new CategorySaveListener(this));

        colorChooser = findViewById(R.id.color_chooser);
        colorChooser.setOnClickListener(new CategoryColorClickListener(this));

        category = getIntent().getParcelableExtra("category");
        if(category == null) {
            category = new LabelParcel();
            final int[] colors = getResources().getIntArray(R.array.smart_note_material_colors);
            // Stores the chosen color int as its decimal string, the form parsed back below.
            category.color = String.valueOf(colors[new Random().nextInt(colors.length)]);
        }

        // The category's color must be a decimal integer string; a null or non-numeric value
        // throws here.
        colorValue = Integer.parseInt(category.getColor());
        titleInput.setText(category.getTitle());
        titleInput.requestFocus();

        String color = category.getColor();
        if(color != null && color.length() > 0) {
            colorChooser.getDrawable().mutate().setColorFilter(Integer.parseInt(color), PorterDuff.Mode.SRC_ATOP);
        }

        // A category with no title, such as a new one, gets no delete button. INVISIBLE keeps the
        // button's layout space.
        deleteButton.setVisibility(TextUtils.isEmpty(category.getTitle()) ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void onDialogDismissed(final ColorPickerDialog dialog) {
    }

    @Override
    public void onColorSelected(final ColorPickerDialog dialog, final int color) {
        // mutate() gives this view its own drawable state, so the tint does not spread to other
        // users of the same drawable.
        colorChooser.getDrawable().mutate()
                .setColorFilter(color, PorterDuff.Mode.SRC_ATOP);

        colorValue = color;
    }

}
