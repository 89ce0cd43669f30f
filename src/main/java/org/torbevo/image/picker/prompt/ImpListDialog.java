/*
 * Picker-side subclass of ListDialog that adds no behaviour, passing the items and the initially
 * checked index straight to it.
 */
package org.torbevo.image.picker.prompt;

import android.app.Activity;

import java.util.List;

import org.torbevo.prompt.ListDialog;

/**
 * 选图库的列表对话框，就是 ListDialog（OnItemSelectedCallback 也沿用它的）
 */
public class ImpListDialog extends ListDialog {

    public ImpListDialog(Activity activity, List<String> items, int checkedIndex) {
        super(activity, items, checkedIndex);
    }
}
