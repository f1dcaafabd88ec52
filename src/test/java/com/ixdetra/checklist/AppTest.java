package com.ixdetra.checklist;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.ixdetra.checklist.helper.DatabaseHelper;
import com.ixdetra.checklist.vo.ItemVo;
import com.ixdetra.checklist.vo.MainVo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Each test gets its own database, copied from the asset into a fresh folder. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void pointDatabaseAtFolder() {
        DatabaseHelper.dbFilePath = folder.getRoot().getPath() + "/";
        DatabaseHelper.createDatabase(RuntimeEnvironment.getApplication());
    }

    /** Stores a checklist with its items in the given order, unticked, and returns its id. */
    protected static int store(String title, String repeat, String created, String... names) throws Exception {
        int id = DatabaseHelper.selectNextMainId();
        DatabaseHelper.replaceMain(new MainVo(id, repeat, title, created));
        for (int i = 0; i < names.length; i++) {
            DatabaseHelper.replaceItem(new ItemVo(id, title, repeat, i + 1, i, names[i], false));
        }
        return id;
    }

    /** The stored items of a checklist in order, as "sort:name", with "+" when ticked. */
    protected static String stored(int mainId) {
        List<String> names = new ArrayList<>();
        for (ItemVo vo : DatabaseHelper.selectItemList(mainId)) {
            names.add(vo.sort + ":" + vo.name + (vo.isCheck ? "+" : ""));
        }
        return String.join(",", names);
    }

    /** Opens a stored checklist read-only, as a tapped row does. */
    protected static ChecklistAct view(int id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChecklistAct.class);
        intent.putExtra("MODE", ChecklistAct.MODE_VIEW).putExtra("ID", id);
        return Robolectric.buildActivity(ChecklistAct.class, intent).setup().get();
    }

    /** Checks the open dialog's message and taps one of its buttons. */
    protected static void answer(int message, int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(string(message), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        idle();
    }

    protected static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
