package com.ixdetra.checklist;

import com.ixdetra.checklist.helper.DatabaseHelper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test gets its own database, copied from the asset into a fresh folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void pointDatabaseAtFolder() {
        DatabaseHelper.dbFilePath = folder.getRoot().getPath() + "/";
    }
}
