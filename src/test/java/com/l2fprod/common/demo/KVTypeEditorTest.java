/*
 * Checks that the editor keeps the key passed to setValue, builds its combo box with one item per
 * given pair, and reports the key of whichever item the combo box selects.
 */
package com.l2fprod.common.demo;

import static org.junit.Assert.assertEquals;

import com.l2fprod.common.beans.editor.ComboBoxPropertyEditor.Value;

import javax.swing.JComboBox;

import org.junit.Test;

public class KVTypeEditorTest {

	@Test
	public void offersTheGivenChoicesAndFollowsTheComboBox() {
		KVTypeEditor editor = new KVTypeEditor(new Value[] {
				new Value("udp", "UDP"), new Value("tcp", "TCP"), new Value("tls", "TLS") });
		editor.setValue("tcp");
		assertEquals("tcp", editor.getValue());
		JComboBox combo = (JComboBox) editor.getCustomEditor();
		assertEquals(3, combo.getItemCount());
		// Index 2 is the third pair, so the value read back becomes "tls".
		combo.setSelectedIndex(2);
		assertEquals("tls", editor.getValue());
	}
}
