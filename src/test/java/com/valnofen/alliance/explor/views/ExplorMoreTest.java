package com.valnofen.alliance.explor.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chatuidemo.activity.ChatActivity;
import com.valnofen.alliance.AppTestSetup;
import com.valnofen.alliance.home.views.ExchangePointComOrder;
import com.valnofen.alliance.home.views.ExchangePointDetailActivity;
import com.valnofen.alliance.home.views.OtherShopActivity;
import com.valnofen.alliance.home.views.SearchActivity;
import com.valnofen.alliance.home.views.ShopMapActivity;
import com.valnofen.alliance.pagehome.views.HPExchangePointListActivity;
import com.valnofen.alliance.my.views.ChatAllHistoryActivity;
import com.valnofen.alliance.util.Contant;
import com.valnofen.alliance.util.UserInfoContext;
import com.velvarix.activity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ExplorMoreTest {

	@Before
	public void setUp() {
		AppTestSetup.start();
	}

	private static void signIn(String aigoId) {
		UserInfoContext.setUserInfoForm(RuntimeEnvironment.getApplication(), "aigo_id", aigoId);
	}

	private static <T extends Activity> T open(Intent intent) {
		@SuppressWarnings("unchecked")
		Class<T> cls = (Class<T>) classOf(intent);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	private static Class<?> classOf(Intent intent) {
		try {
			return Class.forName(intent.getComponent().getClassName());
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Intent intent(Class<?> cls) {
		return new Intent(RuntimeEnvironment.getApplication(), cls);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static View row(AbsListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	private static AbsListView loaded(Activity a, int id) {
		AbsListView list = (AbsListView) a.findViewById(id);
		AppTestSetup.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		return list;
	}

	private static Intent next(Activity a) {
		Intent i = shadowOf(a).getNextStartedActivity();
		assertTrue("nothing started", i != null);
		return i;
	}

	/** lets a round trip that changes nothing on the screen end */
	private static void settle() {
		long end = System.currentTimeMillis() + 1500;
		AppTestSetup.waitUntil(() -> System.currentTimeMillis() > end);
	}

	@Test
	public void workIsPickedByItsPointsAndGoesToTheExchangeOrder() {
		signIn("10001");
		MJPaintingActivity tiers = open(intent(MJPaintingActivity.class));
		row(loaded(tiers, R.id.gv_paint), 0).findViewById(R.id.paint_layout).performClick();
		Intent works = next(tiers);
		assertEquals("1200", works.getStringExtra("give_integral"));
		ZHCPaintingActivity list = open(works);
		row(loaded(list, R.id.gv_paint), 0).findViewById(R.id.zhcpaint_layout).performClick();
		Intent detailIntent = next(list);
		assertEquals("402", detailIntent.getStringExtra("goods_id"));
		ZHCPaintDetailActivity detail = open(detailIntent);
		TextView buy = (TextView) detail.findViewById(R.id.btn_buy);
		AppTestSetup.waitUntil(() -> buy.getText().toString().equals("立 即 换 购"));
		assertTrue(text(detail.getWindow().getDecorView(), R.id.tv_explor_zhc_name).startsWith("奔马图"));
		buy.performClick();
		Intent order = next(detail);
		assertEquals(ExchangePointComOrder.class.getName(), order.getComponent().getClassName());
		assertEquals("1200", order.getStringExtra("exchange_points"));
		assertTrue(detail.isFinishing());
	}

	@Test
	public void workDetailTabsEachShowOnlyTheirPaneRightUnderTheTabs() {
		signIn("10001");
		ZHCPaintDetailActivity detail = open(intent(ZHCPaintDetailActivity.class).putExtra("goods_id", "402"));
		TextView buy = (TextView) detail.findViewById(R.id.btn_buy);
		AppTestSetup.waitUntil(() -> buy.getText().toString().equals("立 即 换 购"));
		detail.findViewById(R.id.assess).performClick();
		settle();
		assertTrue(detail.findViewById(R.id.comment_list).isShown());
		assertTrue(!buy.isShown() && !detail.findViewById(R.id.basicinfo_imgs).isShown());
		detail.findViewById(R.id.basic_info).performClick();
		AppTestSetup.waitUntil(() -> !detail.findViewById(R.id.comment_list).isShown());
		View tabs = (View) detail.findViewById(R.id.basic_info).getParent();
		int[] tabsAt = new int[2], paneAt = new int[2];
		tabs.getLocationInWindow(tabsAt);
		detail.findViewById(R.id.detail_info).getLocationInWindow(paneAt);
		assertEquals(tabsAt[1] + tabs.getHeight(), paneAt[1]);
		assertTrue(buy.isShown());
	}

	@Test
	public void workWithNoCopiesLeftCannotBeExchanged() {
		signIn("10001");
		ZHCPaintDetailActivity detail = open(intent(ZHCPaintDetailActivity.class).putExtra("goods_id", "406"));
		TextView buy = (TextView) detail.findViewById(R.id.btn_buy);
		AppTestSetup.waitUntil(() -> buy.getText().toString().equals("换 购 结 束"));
		assertTrue(!buy.isClickable());
	}

	@Test
	public void artistDetailsComeFromTheBackend() {
		signIn("10001");
		MJPaintingActivity tiers = open(intent(MJPaintingActivity.class));
		tiers.findViewById(R.id.header_title_right_tv).performClick();
		RankpersonInfoActivity info = open(next(tiers));
		AppTestSetup.waitUntil(() -> text(info.getWindow().getDecorView(), R.id.tv_rankperoninfo).startsWith("当代书法家"));
	}

	@Test
	public void radarFriendIsChattedWithAndTheChatIsListed() {
		signIn("10001");
		RadarFriendsPersonInfoActivity info = open(intent(RadarFriendsPersonInfoActivity.class)
				.putExtra("user_id", "10002").putExtra("user_name", "李四").putExtra("img", "").putExtra("mobile", "13800000002"));
		assertEquals("联系方式：13800000002", text(info.getWindow().getDecorView(), R.id.tv_item_radar_friends_dis));
		info.findViewById(R.id.btn_radar_friends_constant).performClick();
		AppTestSetup.waitUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
		Intent chatIntent = next(info);
		assertEquals("李四", chatIntent.getStringExtra("nickName"));
		ChatActivity chat = open(chatIntent);
		((EditText) chat.findViewById(R.id.et_chat_message)).setText("你好，交个朋友");
		chat.findViewById(R.id.sendBtn).performClick();
		ChatAllHistoryActivity history = open(intent(ChatAllHistoryActivity.class));
		ListView list = (ListView) loaded(history, R.id.list);
		assertEquals("你好，交个朋友", text(row(list, 0), R.id.message));
	}

	@Test
	public void chatListRowOpensTheConversationWithItsUser() {
		signIn("10001");
		RadarFriendsPersonInfoActivity info = open(intent(RadarFriendsPersonInfoActivity.class)
				.putExtra("user_id", "10003").putExtra("user_name", "王五").putExtra("img", ""));
		info.findViewById(R.id.btn_radar_friends_constant).performClick();
		AppTestSetup.waitUntil(() -> shadowOf(info).peekNextStartedActivity() != null);
		ChatActivity chat = open(next(info));
		((EditText) chat.findViewById(R.id.et_chat_message)).setText("王老板在吗");
		chat.findViewById(R.id.sendBtn).performClick();
		ChatAllHistoryActivity history = open(intent(ChatAllHistoryActivity.class));
		ListView list = (ListView) loaded(history, R.id.list);
		String chatName = Contant.getMD5String("10003");
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (chatName.equals(text(row(list, i), R.id.name))) {
				list.performItemClick(row(list, i), i, i);
			}
		}
		AppTestSetup.waitUntil(() -> shadowOf(history).peekNextStartedActivity() != null);
		Intent opened = next(history);
		assertEquals(ChatActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(chatName, opened.getStringExtra("userId"));
		assertEquals("王五", opened.getStringExtra("nickName"));
	}

	@Test
	public void radarChatNeedsASignedInUser() {
		signIn("");
		RadarFriendsPersonInfoActivity info = open(intent(RadarFriendsPersonInfoActivity.class)
				.putExtra("user_id", "10002").putExtra("user_name", "李四").putExtra("img", ""));
		info.findViewById(R.id.btn_radar_friends_constant).performClick();
		settle();
		assertNull(shadowOf(info).getNextStartedActivity());
	}

	@Test
	public void searchedKeywordListsTheMatchingGoodsAndIsRemembered() {
		SearchActivity search = open(intent(SearchActivity.class).putExtra("aid", "52"));
		((EditText) search.findViewById(R.id.search_input_et)).setText("保温杯");
		search.findViewById(R.id.search_btn_iv).performClick();
		Intent results = next(search);
		assertEquals("保温杯", results.getStringExtra("cat_name"));
		HPExchangePointListActivity list = open(results);
		AbsListView goods = loaded(list, R.id.lv_homepage_exc_seller);
		assertEquals(1, goods.getAdapter().getCount() - ((ListView) goods).getFooterViewsCount());
		assertTrue(text(row(goods, 0), R.id.tv_exc_point_ms).contains("保温杯500ml"));
		SearchActivity again = open(intent(SearchActivity.class).putExtra("aid", "52"));
		ListView history = (ListView) again.findViewById(R.id.list_key);
		assertEquals("保温杯", text(row(history, 0), R.id.list_item_title));
	}

	@Test
	public void emptySearchIsRefused() {
		SearchActivity search = open(intent(SearchActivity.class).putExtra("aid", "52"));
		search.findViewById(R.id.search_btn_iv).performClick();
		assertEquals("请输入要搜索的关键词", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(search).getNextStartedActivity());
	}

	@Test
	public void recommendedMerchantIsStored() {
		signIn("10001");
		int stored = AppTestSetup.server().data().table("dealer_recommend").size();
		MerchantGroomActivity groom = open(intent(MerchantGroomActivity.class));
		((EditText) groom.findViewById(R.id.edit_seller_groom_name)).setText("老街面馆");
		((EditText) groom.findViewById(R.id.edit_seller_groom_adress)).setText("北京市海淀区苏州街3号");
		((EditText) groom.findViewById(R.id.edit_seller_groom_content)).setText("面好吃，价格实惠");
		groom.findViewById(R.id.tv_seller_groom_commit).performClick();
		AppTestSetup.waitUntil(() -> "感谢您的推荐，请等待后台的审核".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(stored + 1, AppTestSetup.server().data().table("dealer_recommend").size());
		assertEquals("", text(groom.getWindow().getDecorView(), R.id.edit_seller_groom_name));
	}

	@Test
	public void merchantWithoutAddressIsNotRecommended() {
		signIn("10001");
		int stored = AppTestSetup.server().data().table("dealer_recommend").size();
		MerchantGroomActivity groom = open(intent(MerchantGroomActivity.class));
		((EditText) groom.findViewById(R.id.edit_seller_groom_name)).setText("老街面馆");
		groom.findViewById(R.id.tv_seller_groom_commit).performClick();
		assertEquals("请输入商家地址", ShadowToast.getTextOfLatestToast());
		settle();
		assertEquals(stored, AppTestSetup.server().data().table("dealer_recommend").size());
	}

	@Test
	public void myFansAreListedAndSearched() {
		signIn("10951");
		FansActivity fans = open(intent(FansActivity.class));
		ListView list = (ListView) loaded(fans, R.id.fensi_lv);
		assertTrue(text(fans.getWindow().getDecorView(), R.id.fensi_textView).startsWith("当前共有 2 位粉丝"));
		((EditText) fans.findViewById(R.id.fensi_edit_orderSn)).setText("周二");
		fans.findViewById(R.id.fensi_search).performClick();
		AppTestSetup.waitUntil(() -> text(fans.getWindow().getDecorView(), R.id.fensi_textView).startsWith("当前共有 1 位粉丝"));
		row(list, 0).findViewById(R.id.my_fensi_ly).performClick();
		Intent message = next(fans);
		assertEquals(NewMessageActivity.class.getName(), message.getComponent().getClassName());
		assertEquals("周二", message.getStringExtra("showName"));
	}

	@Test
	public void fanWithoutAMediaPageIsNotOpened() {
		signIn("10951");
		FansActivity fans = open(intent(FansActivity.class));
		ListView list = (ListView) loaded(fans, R.id.fensi_lv);
		row(list, 0).findViewById(R.id.collect_layout).performClick();
		assertEquals("对方没有创建微自媒体", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(fans).getNextStartedActivity());
	}

	@Test
	public void painterRankingOpensTheRankedWork() {
		signIn("10001");
		CalligrapherPainterActivity rank = open(intent(CalligrapherPainterActivity.class));
		AbsListView list = loaded(rank, R.id.aigo_ranking_lv);
		View first = row(list, 0);
		assertEquals("虾趣图", text(first, R.id.aigo_ranking_tv1));
		first.findViewById(R.id.aigo_ranking_layout).performClick();
		Intent work = next(rank);
		assertEquals(ExchangePointDetailActivity.class.getName(), work.getComponent().getClassName());
		assertEquals("401", work.getStringExtra("goods_id"));
	}

	@Test
	public void branchAddressIsShownOnTheMap() {
		String branches = "[{\"dealer_name\":\"美家居\",\"mobile\":\"01062001001\",\"address\":\"北京市海淀区中关村大街1号\",\"lat\":\"39.9834\",\"lng\":\"116.3160\"}]";
		OtherShopActivity shops = open(intent(OtherShopActivity.class).putExtra("shop_data", branches));
		assertEquals("1店通用", text(shops.getWindow().getDecorView(), R.id.tv_home_othershop));
		ListView list = (ListView) shops.findViewById(R.id.home_othershop_list_lv);
		row(list, 0).findViewById(R.id.tv_subbranch_address).performClick();
		Intent mapIntent = next(shops);
		assertEquals("39.9834", mapIntent.getStringExtra("lat"));
		ShopMapActivity map = open(mapIntent);
		assertTrue(text(map.getWindow().getDecorView(), R.id.tv_home_shopmap).endsWith("北京市海淀区中关村大街1号"));
		android.view.ViewGroup mapView = (android.view.ViewGroup) map.findViewById(R.id.bmapView);
		assertEquals("美家居", ((TextView) mapView.getChildAt(mapView.getChildCount() - 1)).getText().toString());
	}
}
