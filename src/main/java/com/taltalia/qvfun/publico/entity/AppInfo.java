/*
 * Keeps one account record (username, password, account id) as a table row cached in a static
 * field. getInstance loads the first row, or creates and saves a row with id 1, and each mutator
 * changes fields and then calls update so the row follows the cached object.
 */
package com.taltalia.qvfun.publico.entity;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import lombok.Getter;
import lombok.Setter;

public class AppInfo extends BaseModel {
    private static AppInfo instance;

    @Getter @Setter private Long id;
    @Getter @Setter private String username;
    @Getter @Setter private String password;
    @Getter @Setter private String accountId;

    public static AppInfo getInstance() {
        if (instance == null) {
            // querySingle gives the first row or null; once cached, the row is not read again for
            // the life of the process.
            instance = (AppInfo) SQLite.select()
                    .from(AppInfo.class)
                    .querySingle();
        }
        if (instance == null) {
            // With an empty table a row with id 1 is saved, so later update calls have a row to
            // match.
            instance = new AppInfo();
            instance.setId(1L);
            instance.save();
        }
        return instance;
    }

    /**
     * 清除数据库中保存的用户信息
     * 包括：用户名、用户id、密码
     */
    public void clearAppInfo() {
        // Empty strings rather than null are written, so the columns stay non-null after clearing.
        setAccountId("");
        setUsername("");
        setPassword("");
        update();
    }

    /**
     * 清除保存的密码
     */
    public void clearPassword() {
        setPassword("");
        update();
    }

    /**
     * 更新保存的用户信息
     * @param accountId 账号id
     * @param username  用户名
     * @param password  密码
     */
    public void updateAppInfo(String accountId, String username, String password) {
        setAccountId(accountId);
        setUsername(username);
        setPassword(password);

        update();
    }
}
