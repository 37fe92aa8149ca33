/*
 * Client user list reply. Ai and ClientUser are inner, not static, classes, so each of their
 * instances is tied to an enclosing response.
 */
package com.meldebex.yuqing.response;

import java.util.List;

public class ClientUserResponse extends BaseResponse{

    public Ai ai;
    
    public class Ai {
        
        public List<ClientUser> clients;
        
    }
    
    public class ClientUser {

        public long userId;
        
        public String userNameDisplay;
        
    }
    
}
