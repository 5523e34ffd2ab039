/*
 * Spring MVC interceptor that gates controller methods by their AuthorityValidate annotation
 * before they run. preHandle reads the annotation, then asks AuthorityCore.hasAuthorization about
 * each listed AuthCode in order. The first granted code lets the request proceed, and no match
 * raises AuthorizationException. The post-handle and completion hooks do nothing.
 */
package com.talvirio.component.authority;

import com.talvirio.component.exception.AuthorizationException;
import com.talvirio.metadata.enumeration.common.AuthCode;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;
import org.springframework.web.servlet.ModelAndView;

/**
 * <b>功能：权限校验 拦截器 </b>
 * <p>
 * AuthorizationInterceptor权限校验 拦截器
 *
 */
public class AuthorizationInterceptor implements HandlerInterceptor {

    /**
     *  权限校验 拦截器
     *
     * <p>在controller执行前执行，对权限的判断
     *（1）如果不需要验证权限类则返回true，执行controller方法
     *（2）如果需要验证权限类，需要对AuthCode列表依次进行判断，有一个满足则返回true，所有验证都不满足进行抛出异常
     *  参数为：request、response、handler 
     *
     * @param request  不为空
     * @param response  可以为空
     * @param handler  不为空
     * @return boolean
     * @throws Exception 抛出AuthorizationException继续处理
     */
    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {
        // Expects handler to be a HandlerMethod, as it is for annotated controller methods; the
        // cast fails for other handler types.
        AuthorityValidate avAnnotation = ((HandlerMethod) handler).getMethodAnnotation(AuthorityValidate.class);
        //检查是否需要进行权限验证
        if (avAnnotation == null) {
            return true;
        }
        //需要按顺序验证AuthCode，检查权限列表中的是否存在AuthCode，从而判断该用户的权限是否符合要求
    	for(AuthCode authCode: avAnnotation.value()) {
            if(AuthorityCore.hasAuthorization(authCode.getCode())){
                return true;
            }
    	}
        // Also reached when the annotation lists no codes, since its default is empty, so such a
        // method is refused for every user, super admin included.
        throw new AuthorizationException("您没有权限");
    }


    @Override
    public void postHandle(HttpServletRequest request, HttpServletResponse response, Object handler, ModelAndView modelAndView) throws Exception {

    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {
    }
}
