package com.wg.mmadp.interfaces;

import com.wg.mmadp.vo.ResponseVo;

public interface WSCallerListener {
	public void wsCallFinish(ResponseVo response, String errorMsg, int errorCode);
}
