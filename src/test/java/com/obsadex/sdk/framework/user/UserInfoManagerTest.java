/*
 * Tests for the saved-account store. Accounts saved through SdkHelper and UserInfoManager must
 * outlast new manager instances and be kept apart per game pid. They must also never appear as
 * plain text in SharedPreferences or in the account file. getConfigUserList is expected to list
 * every saved account, while getUserList lists only those saved through saveInfo. The last test
 * passes a UserInfoBean through a Parcel and checks that its login type survives.
 */
package com.obsadex.sdk.framework.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import android.os.Environment;
import android.os.Parcel;

import com.obsadex.sdk.confuse.data.GameInfo;
import com.obsadex.sdk.module.utils.SdkHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UserInfoManagerTest {

    private static UserInfoBean user(String uname, String pwd) {
        UserInfoBean bean = new UserInfoBean();
        bean.setUname(uname);
        bean.setPwd(pwd);
        return bean;
    }

    /**
     * Joins "name:pwd" pairs with spaces, so an empty list gives "".
     */
    private static String names(List<UserInfoBean> list) {
        StringBuilder sb = new StringBuilder();
        for (UserInfoBean bean : list) {
            sb.append(bean.getUname()).append(':').append(bean.getPwd()).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void savedAccountsSurviveANewManagerAndARemovalEncrypted() {
        Context ctx = RuntimeEnvironment.getApplication();
        GameInfo.setGamePid(ctx, "2001");
        SdkHelper.saveUserInfo(ctx, user("alice", "secret1"));
        SdkHelper.saveUserInfo(ctx, user("bob", "secret2"));
        // Saving alice again replaces her password instead of adding a second entry, as the later
        // assert shows a single alice with secret3.
        SdkHelper.saveUserInfo(ctx, user("alice", "secret3"));
        // bob is already in the config list, and saving him through saveInfo also puts him in
        // getUserList.
        new UserInfoManager(ctx).saveInfo(ctx, user("bob", "secret2"));
        assertEquals("alice:secret3 bob:secret2", names(new UserInfoManager(ctx).getConfigUserList(ctx)));
        assertEquals("bob:secret2", names(new UserInfoManager(ctx).getUserList(ctx)));

        // removeUser must drop bob from both lists, and the fresh manager below shows that the
        // removal was stored and not only held in memory.
        new UserInfoManager(ctx).removeUser(ctx, "bob");
        UserInfoManager fresh = new UserInfoManager(ctx);
        assertEquals("alice:secret3", names(fresh.getConfigUserList(ctx)));
        assertEquals("", names(fresh.getUserList(ctx)));

        // A pid of another game has its own list.
        GameInfo.setGamePid(ctx, "2002");
        // This is the manager made under pid 2001, so the pid must be read on each call and not
        // fixed at construction.
        assertEquals("", names(fresh.getConfigUserList(ctx)));

        // getAll().toString() dumps every key and value, and no name or password may appear in it.
        String stored = ctx.getSharedPreferences("bjsk_user_store", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(stored, stored.contains("alice") || stored.contains("secret"));
    }

    @Test
    public void accountFilesBelowAndroid10RoundTripEncrypted() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        GameInfo.setGamePid(ctx, "2001");
        // Marks external storage as mounted so that the manager can write its account file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        UserInfoManager manager = new UserInfoManager(ctx);
        manager.saveUserToConfig(ctx, user("carol", "secret4"));
        assertEquals("carol:secret4", names(new UserInfoManager(ctx).readConfigUsers(ctx)));
        // The file name is "system.config." followed by the pid.
        String file = new String(Files.readAllBytes(manager.getOrCreateFile(ctx, "system.config.2001").toPath()), "UTF-8");
        assertFalse(file, file.isEmpty() || file.contains("carol") || file.contains("secret"));
    }

    @Test
    public void beanKeepsItsLoginTypeThroughAParcel() {
        UserInfoBean bean = user("dave", "secret5");
        bean.setLtype("2");
        Parcel parcel = Parcel.obtain();
        bean.writeToParcel(parcel, 0);
        // Rewinds the parcel so that createFromParcel reads from the start.
        parcel.setDataPosition(0);
        assertEquals("2", UserInfoBean.CREATOR.createFromParcel(parcel).getLtype());
    }
}
