-- mod_user_property: the http://www.jivesoftware.com/property service of this project's client.
-- Written for this project; stand-in for the product's own server-side user properties.
--
-- Load it on the host:
--   VirtualHost "localhost"
--     modules_enabled = { ..., "user_property" }
--
-- Each account keeps a set of named string properties in the "user_property" store (the
-- preference pages keep the profile fields' visibility there, "age.visible" = "true", and the
-- chat summary settings, "chat.vcard.show", "chat.default.vcard").
--  * get: <iq type="get" to="host"><query xmlns="http://www.jivesoftware.com/property">
--           <user name="alice"/></query></iq>
--    Any user of the host may read the properties of any account of the host (others need the
--    visibility settings to know which fields to show); a missing name means the sender. The
--    result carries all of them (none for a name that is no account):
--           <query ...><user name="alice"><property key="k">v</property>...</user></query>
--  * set: the same query with <property key="k">v</property> children. A user may change only
--    the own properties; the ones sent are stored (merged into the ones kept), the others stay.
--    The result is empty.

local st = require "util.stanza";
local jid_split = require "util.jid".split;

local xmlns_property = "http://www.jivesoftware.com/property";
local properties = module:open_store("user_property");

local function reply_error(origin, stanza, kind, condition, text)
	origin.send(st.error_reply(stanza, kind, condition, text));
	return true;
end

module:hook("iq-get/host/" .. xmlns_property .. ":query", function(event)
	local origin, stanza = event.origin, event.stanza;
	if origin.type ~= "c2s" or not origin.username then
		return reply_error(origin, stanza, "auth", "forbidden");
	end
	local user = stanza.tags[1]:get_child("user");
	local name = user and user.attr.name;
	if not name or name == "" then name = origin.username; end
	name = jid_split(name) or name;

	local stored, err = properties:get(name);
	if err then
		module:log("error", "Unable to read the properties of %s: %s", name, err);
		return reply_error(origin, stanza, "wait", "internal-server-error");
	end
	local reply = st.reply(stanza):query(xmlns_property):tag("user", { name = name });
	for key, value in pairs(stored or {}) do
		reply:text_tag("property", value, { key = key });
	end
	origin.send(reply);
	return true;
end);

module:hook("iq-set/host/" .. xmlns_property .. ":query", function(event)
	local origin, stanza = event.origin, event.stanza;
	if origin.type ~= "c2s" or not origin.username then
		return reply_error(origin, stanza, "auth", "forbidden");
	end
	local user = stanza.tags[1]:get_child("user");
	if not user then
		return reply_error(origin, stanza, "modify", "bad-request", "No user element");
	end
	local name = user.attr.name;
	if name and name ~= "" then name = jid_split(name) or name; else name = origin.username; end
	if name ~= origin.username then
		return reply_error(origin, stanza, "auth", "forbidden", "Only the own properties may be changed");
	end

	local stored, err = properties:get(name);
	if err then
		module:log("error", "Unable to read the properties of %s: %s", name, err);
		return reply_error(origin, stanza, "wait", "internal-server-error");
	end
	stored = stored or {};
	local count = 0;
	for property in user:childtags("property") do
		local key = property.attr.key;
		if key and key ~= "" then
			stored[key] = property:get_text() or "";
			count = count + 1;
		end
	end
	local ok, save_err = properties:set(name, stored);
	if not ok then
		module:log("error", "Unable to store the properties of %s: %s", name, save_err);
		return reply_error(origin, stanza, "wait", "internal-server-error");
	end
	module:log("debug", "%d properties of %s stored", count, name);
	origin.send(st.reply(stanza));
	return true;
end);
