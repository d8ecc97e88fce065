package app.note.model.base;

import com.galbelia.smarttaker.R;
import com.framework.base.AppContext;

import java.util.Calendar;

/**
 * A label (Tag).
 */
public class LabelBase {
    public Long id;
    public String title;
    public String description;
    public String color;
    public int order;

    /**
     * Create default instance with automatic ID.
     */
    public LabelBase() {
        super();
        // The current time in millis becomes the id.
        id = Calendar.getInstance().getTimeInMillis();
    }


    /**
     * Create instance with existing ID and optional settings (can be null).
     *
     * @param title Title
     */
    public LabelBase(Long id, String title, String description, String color) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.color = color;
        this.order = 0;
    }

    /**
     * Create instance with existing ID and optional settings (can be null).
     *
     * @param title Title
     */
    public LabelBase(Long id, String title, String description, String color, int order) {
        this.id = id;
        this.title = title;
        this.description = description;
        this.color = color;
        this.order = order;
    }

    /**
     * @return Title or empty string if not set
     */
    public String getTitle() {
        return title != null ? title : "";
    }

    /**
     * @return Title (the category name) or empty string if not set
     */
    public String getName() {
        return getTitle();
    }

    /**
     * @return Colour as stored (decimal text of an ARGB int), or null if not set
     */
    public String getColor() {
        return color;
    }

    /**
     * @return Description or empty string if not set
     */
    public String getDescription() {
        return description != null ? description : "";
    }

    /**
     * With no colour set, returns colorPrimary as the decimal text of its ARGB int. For example,
     * opaque black would give "-16777216". This needs AppContext.context to be set.
     */
    public String getColorOrPrimary() {
        return color == null ? String.valueOf(AppContext.context.getResources().getColor(R.color.colorPrimary)) : color;
    }

    /**
     * Classes must match exactly, so a LabelParcel never equals a plain LabelBase. Colour,
     * description and title are compared after null defaults. order is ignored. A null id on this
     * label throws inside the try and yields false.
     */
    @Override
    public boolean equals(Object o) {

        if (o == null || !o.getClass().equals(getClass())) {
            return false;
        }

        try {
            LabelBase label = (LabelBase) o;
            return (getColorOrPrimary().equals(label.getColorOrPrimary()) || getColorOrPrimary().equals(label.getColorOrPrimary()))
                    && (getDescription().equals(label.getDescription())
                    || getDescription().equals(label.getDescription()))
                    && (this.getTitle().equals(label.getTitle())
                    || this.getTitle().equals(label.getTitle()))
                    && (this.id.equals(label.id) || this.id.equals(label.id));
        } catch (Exception ex) {
            return false;
        }
    }
}
