/*
 * Turns any exception thrown by a request handler into a JSON response built by a FastJson view
 * rather than an error page. The handler picks a numeric code by exception type: the business
 * exception's own nonzero code or 1, 4 for online-registration errors plus an applyId, 2 for
 * authentication, 3 for authorization, and -1 for constraint violations and everything else. It
 * then attaches a message, and a login failure replaces both code and message.
 */
package com.talvirio.component.interceptor;

import GTA.License.Register;

import com.alibaba.fastjson.support.spring.FastJsonJsonView;
import com.talvirio.component.authority.UserSessionContext;
import com.talvirio.component.exception.AuthenticationException;
import com.talvirio.component.exception.AuthorizationException;
import com.talvirio.component.exception.BusinessException;
import com.talvirio.component.exception.LoginException;
import com.talvirio.component.exception.RegisterOnlineException;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.exception.ConstraintViolationException;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

public class UnifiedExceptionHandler implements HandlerExceptionResolver{

	@SuppressWarnings("unchecked")
	@Override
	public ModelAndView resolveException(HttpServletRequest request,
			HttpServletResponse response, Object handler, Exception ex) {
		ModelAndView mv = new ModelAndView();
		
		FastJsonJsonView view = new FastJsonJsonView();
		Map<String, Object> attributes = new HashMap<String, Object>();
		if(ex instanceof BusinessException){
			// A business code of 0 is treated as unset and replaced by 1, so 0 is never sent for a
			// business exception.
			if(((BusinessException) ex).getCode() != 0){
				attributes.put("code", ((BusinessException) ex).getCode());
			}else{
				attributes.put("code", 1);
			}
			
		} else if(ex instanceof RegisterOnlineException){
			attributes.put("code", 4);
			String applyId = Register.GetCode("ozr9eMBj8xjmb56YpackQvK4w3/D1KWnd6hQaPPy/kpqhJfj5ICSuWLiWRXouJPX");
			attributes.put("applyId", applyId);
		}else if(ex instanceof AuthenticationException){
			attributes.put("code", 2);
		}else if(ex instanceof AuthorizationException){
			attributes.put("code", 3);
		}else if(ex instanceof ConstraintViolationException || ex.getCause() instanceof ConstraintViolationException){
			attributes.put("code", -1);
			attributes.put("msg", "系统已经存在该数据");
		}else {
			// Only exceptions outside the recognised types are printed; the mapped ones reach the
			// client without a stack trace.
			ex.printStackTrace();
			attributes.put("code", -1);
		}
		// This runs after the type chain, so a LoginException overrides any code chosen above, and
		// msg becomes an object holding the message and the session's loginCount instead of a
		// string.
		if(ex instanceof LoginException){
			attributes.put("code", 1);
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("msg", ex.getMessage());
			map.put("loginCount", UserSessionContext.getAttribute("loginCount"));
			attributes.put("msg", map);
		} else if(attributes.get("msg") == null){
			attributes.put("msg", ex.getMessage());
		}
		view.setAttributesMap(attributes);
		mv.setView(view);
		return mv;
	}

}
