/*
 * Pins the literal resource ids used in code to what they resolve to at run time: an id's entry
 * name, a string, a resource type and a layout. It also checks that the preview id is the same
 * number in two R classes.
 */
package com.camera.function.main;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The numeric ids the code uses as literals resolve to the resources pinned in public.xml. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {

    @Test
    public void numericIdsResolveToTheirPinnedResources() {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        assertEquals(2131231318, R.id.preview);
        assertEquals("preview", resources.getResourceEntryName(2131231318));
        assertEquals("Settings", resources.getString(2131492960));
        assertEquals("drawable", resources.getResourceTypeName(2131165512));
        assertEquals(R.layout.toast_recording, 2131361965);
        assertEquals(androidx.appcompat.R.id.preview, com.camera.function.main.ui.R.id.preview);
    }
}
