/*
 * A combo-box property editor whose selectable choices are the value array given to its
 * constructor.
 */
package com.l2fprod.common.demo;

import com.l2fprod.common.beans.editor.ComboBoxPropertyEditor;

public class KVTypeEditor extends ComboBoxPropertyEditor {
  public KVTypeEditor(ComboBoxPropertyEditor.Value[] availableValues) {
    super();
    
    super.setAvailableValues(availableValues);
  }
}
