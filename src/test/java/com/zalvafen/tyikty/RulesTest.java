package com.zalvafen.tyikty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;
import com.google.gson.Gson;
import com.zalvafen.tyikty.analytic.JsonAnalytic;
import com.zalvafen.tyikty.beans.HotwordInfo;
import com.zalvafen.tyikty.beans.LotteryListItem;
import com.zalvafen.tyikty.utils.PgwPath;
import com.zalvafen.tyikty.utils.TVException;
import com.zalvafen.tyikty.utils.Util;
import java.net.ServerSocket;
import org.junit.Test;

/** Rules the jobs rest on that the stand-in's answers don't reach. */
public class RulesTest extends AppTestBase {

    /** A login answer from a sub-gateway moves the app's hosts there; an answer without one leaves them. */
    @Test
    public void aSubGatewayLoginMovesTheHosts() throws Exception {
        String base = server.getBaseUrl();
        Bundle plain = JsonAnalytic.getInstance().parseLoginResult("{\"code\":0,\"msg\":\"ok\",\"token\":\"t1\",\"phone\":\"\"}");
        assertEquals("t1", plain.getString("token"));
        assertTrue(PgwPath.getServiceUrl().startsWith(base));
        JsonAnalytic.getInstance().parseLoginResult("{\"code\":0,\"msg\":\"ok\",\"token\":\"t2\",\"phone\":\"\","
                + "\"isSubPgw\":\"101\",\"proxy\":{\"apihost\":\"" + base + "/sub\",\"omshost\":\"" + base + "/oms\"}}");
        assertTrue(PgwPath.getServiceUrl(), PgwPath.getServiceUrl().startsWith(base + "/sub"));
        assertTrue(PgwPath.getOmsHost().startsWith(base + "/oms"));
        try {
            JsonAnalytic.getInstance().parseLoginResult("");
            assertTrue("an empty answer is refused", false);
        } catch (TVException e) {
            assertEquals(5901, e.getCode());
        }
    }

    /** A hot word and a winner come back from a parcel (an intent, saved state) as they were written. */
    @Test
    public void listItemsComeBackWholeFromAParcel() throws Exception {
        Parcel p = Parcel.obtain();
        p.writeParcelable(new Gson().fromJson("{\"word\":\"星际旅行\"}", HotwordInfo.class), 0);
        p.setDataPosition(0);
        assertEquals("星际旅行", ((HotwordInfo) p.readParcelable(HotwordInfo.class.getClassLoader())).getWord());
        p.recycle();

        LotteryListItem winner = new Gson().fromJson("{\"id\":7,\"activityID\":3,\"authID\":\"a1\",\"mobile\":\"13900000001\","
                + "\"email\":\"w@example.com\",\"userName\":\"观众\",\"levelName\":\"一等奖\",\"prizeID\":9,\"status\":1,\"type\":2}",
                LotteryListItem.class);
        p = Parcel.obtain();
        winner.writeToParcel(p, 0);
        p.setDataPosition(0);
        LotteryListItem back = LotteryListItem.CREATOR.createFromParcel(p);
        p.recycle();
        assertEquals("观众", back.getUserName());
        assertEquals("一等奖", back.getLevelName());
        assertEquals(9, back.getPrizeID());
        assertEquals(1, back.getStatus());
        assertEquals(2, back.getType());
    }

    /** With the backend gone the app still starts: the device login fails quietly and no one is logged in. */
    @Test
    public void theAppStartsWhenTheBackendIsGone() throws Exception {
        ServerSocket closed = new ServerSocket(0);
        String gone = "http://127.0.0.1:" + closed.getLocalPort();
        closed.close();
        PgwPath.setApiHost(gone);
        PgwPath.setOmsHost(gone);
        PgwPath.setImgHost(gone);
        PgwPath.setPushHost(gone);
        Activity main = startApp();
        assertTrue(main instanceof MainActivity);
        assertTrue(!Util.isLoggedIn(context));
    }
}
