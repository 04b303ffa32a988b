/*
 * Parses the user query reply with the base class's readXml and fill, then takes the memLevel
 * element from the same map into the nested UserInfo. If that element is missing, memLevel is
 * null.
 */
package com.talterel.library.cmmee.data;

import java.util.Map;

/**
 * The platform's user query reply, with the user's member level.
 */
public class CmUserInfoResult extends CmResult {

    /**
     * Created with the object, so getUserInfo returns a non-null holder even when the reply has no
     * level.
     */
    private UserInfo userInfo = new UserInfo();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public static CmUserInfoResult xmlToObject(String xml) {
        CmUserInfoResult result = new CmUserInfoResult();
        Map<String, String> values = readXml(xml);
        result.fill(values);
        result.userInfo.memLevel = values.get("memLevel");
        return result;
    }

    public static class UserInfo {
        private String memLevel;

        public String getMemLevel() {
            return memLevel;
        }
    }
}
