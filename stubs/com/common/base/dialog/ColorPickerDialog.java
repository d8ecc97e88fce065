// Stand-in for the colour chooser dialog of a material dialogs library: its served releases are built on the
// pre-androidx support library, which the app's androidx activities cannot host. Only the builder calls and the
// callback the app uses: a grid of preset colours; OK reports the chosen colour.
package com.common.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * Colour chooser: a grid of preset colours in a dialog. The hosting activity is the
 * {@link ColorCallback}; OK reports the chosen colour, and every close reports the dismissal.
 */
public class ColorPickerDialog extends DialogFragment
{
    public interface ColorCallback
    {
        void onColorSelected(ColorPickerDialog dialog, int selectedColor);
        
        void onDialogDismissed(ColorPickerDialog dialog);
    }
    
    /** Material 500 colours, shown when the builder is given no palette. */
    public static final int[] DEFAULT_COLORS = {0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3,
        0xFF03A9F4, 0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107, 0xFFFF9800,
        0xFFFF5722, 0xFF795548, 0xFF9E9E9E, 0xFF607D8B};
    
    public static class Builder
    {
        public final Context context;
        public final int     title;
        public int           preselect;
        public int           doneBtn   = android.R.string.ok;
        public int           backBtn;
        public int           cancelBtn = android.R.string.cancel;
        public int[]         colorsTop;
        public int[][]       colorsSub;
        public boolean       accentMode;
        public boolean       dynamicButtonColor;
        public boolean       allowUserCustom;
        public boolean       allowUserCustomAlpha;
        public boolean       setPreselectionColor;
        
        public Builder(Context context, int title)
        {
            this.context = context;
            this.title = title;
        }
        
        /**
         * show() passes on only the title, the two button labels, the top colours and the
         * preselection. backBtn, colorsSub, accentMode, dynamicButtonColor, allowUserCustom and
         * allowUserCustomAlpha are never read here, so this dialog has no sub-colour pages and no
         * custom-colour entry, both of which the library's colour chooser offers when those fields
         * are set.
         */
        public ColorPickerDialog show(FragmentManager fragmentManager)
        {
            Bundle args = new Bundle();
            args.putInt("title", title);
            args.putInt("doneBtn", doneBtn);
            args.putInt("cancelBtn", cancelBtn);
            args.putIntArray("colors", colorsTop != null ? colorsTop : DEFAULT_COLORS);
            if(setPreselectionColor)
            {
                args.putInt("selected", preselect);
            }
            ColorPickerDialog dialog = new ColorPickerDialog();
            dialog.setArguments(args);
            dialog.show(fragmentManager, "[COLOR_PICKER]");
            return dialog;
        }
    }
    
    public int[] colors;
    public int   selectedColor;
    
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Bundle args = requireArguments();
        colors = args.getIntArray("colors");
        selectedColor = (savedInstanceState != null ? savedInstanceState : args).getInt("selected", colors[0]);
        final float density = getResources().getDisplayMetrics().density;
        final GridView grid = new GridView(requireContext());
        grid.setNumColumns(4);
        grid.setPadding((int)(16 * density), (int)(16 * density), (int)(16 * density), 0);
        grid.setVerticalSpacing((int)(12 * density));
        final BaseAdapter adapter = new BaseAdapter()
        {
            public int getCount()
            {
                return colors.length;
            }
            
            public Object getItem(int position)
            {
                return colors[position];
            }
            
            public long getItemId(int position)
            {
                return position;
            }
            
            public View getView(int position, View convertView, ViewGroup parent)
            {
                View circle = convertView != null ? convertView : new View(parent.getContext());
                circle.setLayoutParams(new AbsListView.LayoutParams((int)(48 * density), (int)(48 * density)));
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.OVAL);
                drawable.setColor(colors[position]);
                if(colors[position] == selectedColor)
                {
                    drawable.setStroke((int)(4 * density), Color.DKGRAY);
                }
                circle.setBackground(drawable);
                return circle;
            }
        };
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                selectedColor = colors[position];
                adapter.notifyDataSetChanged();
            }
        });
        return new AlertDialog.Builder(requireContext()).setTitle(args.getInt("title")).setView(grid)
            .setPositiveButton(args.getInt("doneBtn"), new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    if(getActivity() instanceof ColorCallback)
                    {
                        ((ColorCallback)getActivity()).onColorSelected(ColorPickerDialog.this, selectedColor);
                    }
                }
            }).setNegativeButton(args.getInt("cancelBtn"), null).create();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putInt("selected", selectedColor);
    }
    
    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        if(getActivity() instanceof ColorCallback)
        {
            ((ColorCallback)getActivity()).onDialogDismissed(this);
        }
    }
}
