/*
 * Response type with no fields beyond those of ServiceResponse.
 */
package com.pingan.pinganwificore.service.response;

import cn.braretro.net.http.ServiceResponse;

public class UpdateCardInfoResponse extends ServiceResponse {
}
