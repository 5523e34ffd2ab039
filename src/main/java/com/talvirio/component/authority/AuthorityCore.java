/*
 * Answers permission questions for the current session's user, and builds a flat permission tree
 * from the AuthCode enum. hasAuthorization grants a super admin every code; for other users it
 * checks the code against the session's permission list. getAuthCodeList derives each node's
 * parent from the text before the last underscore in its code.
 */
package com.talvirio.component.authority;

import com.talvirio.metadata.enumeration.common.AuthCode;
import com.talvirio.metadata.enumeration.udf.AccountType;

import java.util.ArrayList;
import java.util.List;

/**
 * Authority权限校验
 * <p>
 * AuthorityCore权限校验
 *
 */
public class AuthorityCore {


    /**
     * <b>功能：权限校验 </b>
     * <p>
     * 校验
     *
     * @return Boolean 是否有权限
     */
    public static Boolean hasAuthorization(String authCode) {
        // A null session, meaning no logged-in user, fails both branches and returns false.
        UserSession userSession = UserSessionContext.getUserSession();
        //角色为最高权限超级管理员
        if(userSession!=null&&userSession.getUserInfo().getAccountType().intValue()==AccountType.SuperAdmin.getValue().intValue()) {
            return true;
        }else if(userSession!=null&&userSession.getUserAuths()!=null&&userSession.getUserAuths().contains(authCode)){
            // The code must match exactly an entry in the session's permission codes; a null list
            // means no permission.
            return true;
        }
        return false;
    }

    /**
     * <b>功能：获取权限树 </b>
     * <p>
     * 获取权限树
     *
     * @return List<AuthorityTree>
     */
    public static List<AuthorityTree> getAuthCodeList(){
        List<AuthorityTree> list=new ArrayList<AuthorityTree>();
        for (AuthCode authCode:AuthCode.values()) {
            String id=authCode.getCode();
            String parentId="0";
            if(id.contains("_")) {
                // For example, code A_B_C gets parent A_B, while a code without an underscore
                // keeps the root parent 0.
                parentId=id.substring(0,id.lastIndexOf("_"));
            }
            AuthorityTree model = new AuthorityTree();
            model.setId(id);
            model.setName(authCode.getName());
            model.setpId(parentId);
            list.add(model);
        }
        return list;
    }
}
