package com.torvivel.ecard.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.torvivel.ecard.TestSupport;
import com.torvivel.ecard.db.DataBaseHelper;
import com.torvivel.ecard.vo.CategoryVo;
import com.torvivel.ecard.vo.ReminderVo;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The DAOs over the shipped ECards.sqlite, as DataBaseHelper copies and opens it. */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        TestSupport.resetApp();
    }

    @Test
    public void reminderIsStoredAndFoundByItsDate() throws Exception {
        ReminderVo reminder = new ReminderVo();
        reminder.setRemindTitle("Birthday");
        reminder.setRemindDate("24-12-2026");
        reminder.setRemindTime("09:30");
        reminder.setRemindDesc("Send the card");
        reminder.setCard("/cards/one.png");
        reminder.setMilliSeconds(1234L);
        reminder.setStatus(1);

        long id = new ReminderDao(context).insertreminderData(reminder);

        assertTrue(new File(DataBaseHelper.DB_PATH).exists());
        ArrayList<ReminderVo> found = new ReminderDao(context).getDetailsByDate("24-12-2026");
        assertEquals(1, found.size());
        assertEquals(id, found.get(0).getRemindId());
        assertEquals("Birthday", found.get(0).getRemindTitle());
        assertEquals("09:30", found.get(0).getRemindTime());
        assertEquals("/cards/one.png", found.get(0).getCard());
        assertEquals(1234L, found.get(0).getMilliSeconds());
        assertTrue(new ReminderDao(context).getDetailsByDate("25-12-2026").isEmpty());
    }

    @Test
    public void onlyActiveCategoriesAreListedAndEachIsFoundByObjectId() throws Exception {
        new CategoryDao(context).insertcategorysData(Arrays.asList(
                category("1", 1, "Birthday", "11"), category("2", 0, "Old", "12"), category("3", 1, "Wedding", "13")));

        List<CategoryVo> active = new CategoryDao(context).getAllCategories();

        assertEquals(2, active.size());
        assertEquals("Birthday", active.get(0).getCategoryName());
        assertEquals("Wedding", active.get(1).getCategoryName());
        assertEquals("13", active.get(1).getObjectId());
        assertEquals(5, active.get(1).getCardsCount());
        assertEquals("Old", new CategoryDao(context).getCategoryDataByObjectId("12").getCategoryName());
        assertNull(new CategoryDao(context).getCategoryDataByObjectId("99"));
    }

    private static CategoryVo category(String id, int status, String name, String objectId) {
        CategoryVo vo = new CategoryVo();
        vo.setCategoryId(id);
        vo.setStatus(status);
        vo.setCategoryName(name);
        vo.setCategoryIconListName(name + "_list.png");
        vo.setCategoryIconGridName(name + "_grid.png");
        vo.setCreatedDateTime("2026-12-01");
        vo.setObjectId(objectId);
        vo.setCardsCount(5);
        return vo;
    }
}
