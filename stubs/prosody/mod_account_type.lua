-- mod_account_type: the jabber:iq:biz-auth service of this project's client. Written for this
-- project; stand-in for the product's own server-side account type.
--
-- Load it on the host:
--   VirtualHost "localhost"
--     modules_enabled = { ..., "account_type" }
--
-- Each account has a card (account) type, kept in the "account_type" store: 0 personal,
-- 5 company, 10 business.
--  * get: <iq type="get" to="host"><query xmlns="jabber:iq:biz-auth"/></iq>
--    The result carries the sender's type, <query ...><cardtype>5</cardtype></query>, or no
--    cardtype while none has been set.
--  * set: <query xmlns="jabber:iq:biz-auth"><cardtype>5</cardtype></query> changes the sender's
--    type. A user may choose personal or company; the business type is given only by an admin
--    of the host (an admin may set it on the own account). The result is empty.

local st = require "util.stanza";
local jid_bare = require "util.jid".bare;
local usermanager = require "core.usermanager";

local xmlns_auth = "jabber:iq:biz-auth";
local account_types = module:open_store("account_type");

local PERSONAL, COMPANY, BUSINESS = 0, 5, 10;

module:hook("iq-get/host/" .. xmlns_auth .. ":query", function(event)
	local origin, stanza = event.origin, event.stanza;
	if origin.type ~= "c2s" or not origin.username then
		origin.send(st.error_reply(stanza, "auth", "forbidden"));
		return true;
	end
	local stored, err = account_types:get(origin.username);
	if err then
		module:log("error", "Unable to read the account type of %s: %s", origin.username, err);
		origin.send(st.error_reply(stanza, "wait", "internal-server-error"));
		return true;
	end
	local reply = st.reply(stanza):query(xmlns_auth);
	if stored and stored.cardtype then
		reply:text_tag("cardtype", tostring(stored.cardtype));
	end
	origin.send(reply);
	return true;
end);

module:hook("iq-set/host/" .. xmlns_auth .. ":query", function(event)
	local origin, stanza = event.origin, event.stanza;
	if origin.type ~= "c2s" or not origin.username then
		origin.send(st.error_reply(stanza, "auth", "forbidden"));
		return true;
	end
	local cardtype = tonumber(stanza.tags[1]:get_child_text("cardtype") or "");
	if cardtype ~= PERSONAL and cardtype ~= COMPANY and cardtype ~= BUSINESS then
		origin.send(st.error_reply(stanza, "modify", "bad-request", "Unknown card type"));
		return true;
	end
	if cardtype == BUSINESS
			and not usermanager.is_admin(jid_bare(origin.full_jid), module.host) then
		origin.send(st.error_reply(stanza, "auth", "not-allowed", "The business type is given by an administrator"));
		return true;
	end
	local ok, err = account_types:set(origin.username, { cardtype = cardtype });
	if not ok then
		module:log("error", "Unable to store the account type of %s: %s", origin.username, err);
		origin.send(st.error_reply(stanza, "wait", "internal-server-error"));
		return true;
	end
	module:log("info", "Account type of %s set to %d", origin.username, cardtype);
	origin.send(st.reply(stanza));
	return true;
end);
