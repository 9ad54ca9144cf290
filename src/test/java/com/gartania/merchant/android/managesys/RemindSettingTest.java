/*
 * Tests the SMS reminder rules screen. The screen loads the saved text, relation and conditions as
 * well as the server's condition types and parameter settings. It lets the user change the
 * relation and add conditions through pop-up lists, and it saves when the title bar's right-hand
 * button is pressed. Each test opens the screen from the queue sub-menu and waits until all three
 * server answers have arrived before touching it, and it reads the saved rule back from the
 * server's queue data under "remind". One test removes the saved rule to cover the first setup,
 * and another walks through the messages shown before anything is sent.
 */
package com.gartania.merchant.android.managesys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.gartania.merchant.android.managesys.bean.RemindEnmu;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.util.ArrayList;

/**
 * C7: the SMS reminder rules (queue sub-menu): text, relation and up to four conditions, each typed
 * in or picked from the server's values; a saved condition is deleted on the server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RemindSettingTest {
	@Rule
	public final TestRule settle = TestSupport.settle();

	@Before
	public void setUp() {
		TestSupport.startServer();
		TestSupport.login();
		// the picked values are kept in a static list for the app's life
		RemindSettingActivity.remindEnumList = new ArrayList<RemindEnmu>();
	}

	private static RemindSettingActivity openRemind() {
		RemindSettingActivity remind = TestSupport.fromSubMenu("1", R.id.item_alerter, RemindSettingActivity.class);
		// The server's starting data gives two saved conditions, four condition types and two
		// parameter settings; all three must be loaded, or the pop-ups would have nothing to
		// offer.
		TestSupport.waitUntil(() -> conditions(remind).getAdapter().getCount() == 2 && remind.conditionTypes.size() == 4
				&& remind.paraConfigs.size() == 2);
		return remind;
	}

	private static ListView conditions(RemindSettingActivity remind) {
		return (ListView) remind.findViewById(R.id.lv_layout_remind_settting_condition_list);
	}

	private static JsonObject saved() {
		return QueueTestSupport.queueData().getAsJsonObject("remind");
	}

	@Test
	public void addsPickedConditionAndSaves() {
		RemindSettingActivity remind = openRemind();
		String shown = TestSupport.text(remind);
		assertTrue(shown, shown.contains("感谢光临好吃佬小馆") && shown.contains("满足全部条件"));
		assertTrue(shown, shown.contains("条件1\n消费金额满(元)\n100") && shown.contains("条件2\n顾客类型\n老顾客"));
		TestSupport.png(remind, "remind_setting");

		TestSupport.click(remind.findViewById(R.id.rl_layout_conditionRelation));
		// Position 1 of the relation pop-up is the any-condition relation, which is saved as "OR".
		QueueTestSupport.pickFromPopup(R.id.pop_list, 1);
		assertEquals("满足任一条件", remind.relationValueView.getText());

		TestSupport.click(remind.findViewById(R.id.tv_layout_remind_setting_add));
		assertEquals(3, conditions(remind).getAdapter().getCount());
		View added = QueueTestSupport.row(conditions(remind), 2);
		TestSupport.click(added.findViewById(R.id.condition_view_rl));
		// Picks the fourth condition type, which is saved with id "4". Its values are fetched only
		// when the value field is tapped, so the test waits for the three entries before the
		// second pick.
		QueueTestSupport.pickFromPopup(R.id.pop_list, 3);
		TestSupport.click(added.findViewById(R.id.condition_select_value));
		TestSupport.waitUntil(() -> RemindSettingActivity.remindEnumList.size() == 3);
		QueueTestSupport.pickFromPopup(R.id.pop_list, 1);

		TestSupport.click(remind.findViewById(R.id.ll_layout_title_right));
		TestSupport.waitForToast("提醒设置成功");
		assertTrue(remind.isFinishing());
		assertEquals("OR", saved().get("conditionRelation").getAsString());
		JsonArray list = saved().getAsJsonArray("remindConditionList");
		assertEquals(3, list.size());
		// The new condition is appended after the two saved ones, so it sits at index 2.
		assertEquals("4", list.get(2).getAsJsonObject().get("remindConditionId").getAsString());
		assertEquals("外卖", list.get(2).getAsJsonObject().get("conditionValue").getAsString());
	}

	@Test
	public void deletesSavedCondition() {
		RemindSettingActivity remind = openRemind();
		// Removes the first saved condition, the spend amount; the confirmed deletion reaches the
		// server at once, without the save button being pressed.
		TestSupport.click(QueueTestSupport.row(conditions(remind), 0).findViewById(R.id.del_condition_ll));
		TestSupport.answerDialog(DialogInterface.BUTTON_POSITIVE);
		TestSupport.waitForToast("删除成功");
		assertEquals(1, conditions(remind).getAdapter().getCount());
		assertEquals(1, saved().getAsJsonArray("remindConditionList").size());
		assertFalse(TestSupport.text(remind).contains("消费金额满(元)"));
	}

	@Test
	public void firstSettingNeedsRelationAndCondition() {
		// With no saved rule, no relation is set, so saving first stops at the relation check and
		// only then at the condition check.
		QueueTestSupport.queueData().remove("remind");
		RemindSettingActivity remind = TestSupport.fromSubMenu("1", R.id.item_alerter, RemindSettingActivity.class);
		TestSupport.waitUntil(() -> remind.conditionTypes.size() == 4 && remind.paraConfigs.size() == 2);
		assertTrue(TestSupport.text(remind).contains("请点击选择条件关系"));
		// The ASCII quotes typed here are stored as full-width quotes, as the assertion on the
		// saved text shows.
		TestSupport.type(remind, R.id.edt_layout_remind_setting_content, "满100元送\"果盘\"");
		TestSupport.click(remind.findViewById(R.id.ll_layout_title_right));
		assertEquals("请选择条件关系", TestSupport.toast());

		TestSupport.click(remind.findViewById(R.id.rl_layout_conditionRelation));
		// Position 0 is the all-conditions relation, which is saved as "AND".
		QueueTestSupport.pickFromPopup(R.id.pop_list, 0);
		TestSupport.click(remind.findViewById(R.id.ll_layout_title_right));
		assertEquals("至少添加一条提醒条件", TestSupport.toast());

		TestSupport.click(remind.findViewById(R.id.tv_layout_remind_setting_add));
		View added = QueueTestSupport.row(conditions(remind), 0);
		TestSupport.click(added.findViewById(R.id.condition_view_rl));
		// Pop-up position 1 gives condition id "2", just as position 3 gives "4" in the first
		// test.
		QueueTestSupport.pickFromPopup(R.id.pop_list, 1);
		((EditText) added.findViewById(R.id.condition_input)).setText("100");
		TestSupport.click(remind.findViewById(R.id.ll_layout_title_right));
		TestSupport.waitForToast("提醒设置成功");
		assertEquals("满100元送”果盘”", saved().get("remindContent").getAsString());
		assertEquals("AND", saved().get("conditionRelation").getAsString());
		JsonObject condition = saved().getAsJsonArray("remindConditionList").get(0).getAsJsonObject();
		assertEquals("2", condition.get("remindConditionId").getAsString());
		assertEquals("100", condition.get("conditionValue").getAsString());
	}

	@Test
	public void checksBeforeSaving() {
		RemindSettingActivity remind = openRemind();
		EditText content = (EditText) remind.findViewById(R.id.edt_layout_remind_setting_content);
		content.setText("");
		TestSupport.click(remind.findViewById(R.id.ll_layout_title_right));
		assertEquals("请输入提醒内容", TestSupport.toast());

		content.setText("欢迎再来");
		((EditText) QueueTestSupport.row(conditions(remind), 0).findViewById(R.id.condition_input)).setText("0");
		TestSupport.click(remind.findViewById(R.id.ll_layout_title_right));
		assertEquals("请填写完整条件要求", TestSupport.toast());

		// The first two clicks take the two saved conditions up to four, and the third hits the
		// limit and adds nothing.
		TestSupport.click(remind.findViewById(R.id.tv_layout_remind_setting_add));
		TestSupport.click(remind.findViewById(R.id.tv_layout_remind_setting_add));
		TestSupport.click(remind.findViewById(R.id.tv_layout_remind_setting_add));
		assertEquals("条件个数已达上限", TestSupport.toast());
		assertEquals(4, conditions(remind).getAdapter().getCount());
		// Nothing reached the server: the saved text is still the starting one, although the field
		// was changed.
		assertEquals("感谢光临好吃佬小馆，凭此短信下次到店赠送饮料一份。", saved().get("remindContent").getAsString());
	}
}
