-- mod_vcard_update: the jabber:iq:vcard-update service of this project's client. Written for
-- this project; stand-in for the product's own server-side profile push.
--
-- Load it on the host, together with mod_vcard (which keeps the raw vCards in the "vcard" store):
--   VirtualHost "localhost"
--     modules_enabled = { ..., "vcard", "vcard_update" }
--
-- What it does:
--  * When a user saves a vCard (vcard-temp set), the fields that changed are pushed to the
--    user's contacts who are online and see the user's presence:
--      <iq type="set" from="host"><query xmlns="jabber:iq:vcard-update">
--        <user jid="user@host"/><field key="NICKNAME">...</field>...</query></iq>
--    Keys are the vCard's top-level element names; ORG/ORGNAME and ORG/ORGUNIT go as ORGANIZATION
--    and ORGANIZATIONUNIT, PHOTO as the base64 text of PHOTO/BINVAL. Only the fields the client
--    takes (its XstVCard's) are pushed.
--    A contact with no session that takes the push gets the client's notice as a message, which
--    mod_offline keeps until the contact's next login:
--      <message from="user@host" to="contact@host"><vcard xmlns="http://www.jivesoftware.com/spark"/></message>
--  * A user may send the same query (type set) to the host to change fields of the own vCard
--    directly; they are stored and pushed the same way.

local st = require "util.stanza";
local jid_bare = require "util.jid".bare;
local jid_split = require "util.jid".split;
local rostermanager = require "core.rostermanager";

local xmlns_update = "jabber:iq:vcard-update";
local vcards = module:open_store("vcard");

local compound = { ORG = { ORGNAME = "ORGANIZATION", ORGUNIT = "ORGANIZATIONUNIT" } };

-- The keys the client takes from a push.
local pushed = {};
for key in ([[JABBERID NICKNAME ORGANIZATION ORGANIZATIONUNIT SIGNATURE ENGLISHNAME REALNAME AGE MAIL
		GENDA INTRODUCE PHONE BIRTHDAY LEVEL STATE CITY TOWN BLOG INDUSTRY IMPRESS FAX HOBBY POSITION
		STREET ZIPCODE PROVINCE CONSTELLATION BLOOD BIRTH CELL SCHOOL CARDTYPE AUTH PROFESSION IMAGEURL
		PERSONALGEO BUSINESSGEO PHOTO]]):gmatch("%u+") do
	pushed[key] = true;
end

-- KEY -> text of the card's simple fields.
local function flatten(vcard)
	local fields = {};
	if not vcard then return fields; end
	for tag in vcard:childtags() do
		local name = tag.name:upper();
		if compound[name] then
			for sub, key in pairs(compound[name]) do
				local text = tag:get_child_text(sub);
				if text then fields[key] = text; end
			end
		elseif name == "PHOTO" then
			fields[name] = tag:get_child_text("BINVAL") or "";
		elseif #tag.tags == 0 then
			fields[name] = tag:get_text() or "";
		end
	end
	return fields;
end

local function changed_fields(old_card, new_card)
	local old, new = flatten(old_card), flatten(new_card);
	local changes, any = {}, false;
	for key, value in pairs(new) do
		if pushed[key] and old[key] ~= value then changes[key] = value; any = true; end
	end
	for key in pairs(old) do
		if pushed[key] and new[key] == nil then changes[key] = ""; any = true; end
	end
	return any and changes or nil;
end

local function push(username, changes)
	local user_jid = username .. "@" .. module.host;
	local roster = rostermanager.load_roster(username, module.host);
	if not roster then return; end
	local count = 0;
	for contact, item in pairs(roster) do
		if contact and (item.subscription == "both" or item.subscription == "from") then
			local node, host = jid_split(contact);
			local contact_user = host == module.host and prosody.bare_sessions[contact];
			local before = count;
			if contact_user and node then
				for _, session in pairs(contact_user.sessions) do
					if session.presence then
						local iq = st.iq({ type = "set", from = module.host, to = session.full_jid, id = "vcard-update-" .. count })
							:query(xmlns_update)
							:tag("user", { jid = user_jid }):up();
						for key, value in pairs(changes) do
							iq:text_tag("field", value, { key = key });
						end
						module:send(iq);
						count = count + 1;
					end
				end
			end
			if count == before and node and host == module.host then
				module:send(st.message({ from = user_jid, to = contact })
					:tag("vcard", { xmlns = "http://www.jivesoftware.com/spark" }));
			end
		end
	end
	module:log("debug", "Pushed vCard changes of %s to %d sessions", user_jid, count);
end

-- Runs before mod_vcard stores the card, so the stored one is still the old one.
module:hook("iq/bare/vcard-temp:vCard", function (event)
	local origin, stanza = event.origin, event.stanza;
	local username = origin.username;
	local new_card = stanza.tags[1];
	if stanza.attr.type ~= "set" or origin.type ~= "c2s" or not username or not new_card then return; end
	if stanza.attr.to and jid_bare(stanza.attr.to) ~= username .. "@" .. module.host then return; end
	local old_card = vcards:get(username);
	old_card = old_card and st.deserialize(old_card) or nil;
	local changes = changed_fields(old_card, new_card);
	if changes then
		module:add_timer(0, function () push(username, changes); end);
	end
end, 10);

local function set_field(card, key, value)
	for name, subs in pairs(compound) do
		for sub, flat in pairs(subs) do
			if flat == key then
				local tag = card:get_child(name);
				if not tag then card:tag(name):up(); tag = card:get_child(name); end
				tag:maptags(function (child) if child.name == sub then return nil; end return child; end);
				tag:text_tag(sub, value);
				return;
			end
		end
	end
	card:maptags(function (child) if child.name:upper() == key then return nil; end return child; end);
	if value ~= "" then card:text_tag(key, value); end
end

module:hook("iq-set/host/jabber:iq:vcard-update:query", function (event)
	local origin, stanza = event.origin, event.stanza;
	local query = stanza.tags[1];
	local user = query:get_child("user");
	local username = origin.username;
	if origin.type ~= "c2s" or not username
		or (user and user.attr.jid and jid_bare(user.attr.jid) ~= username .. "@" .. module.host) then
		origin.send(st.error_reply(stanza, "auth", "forbidden"));
		return true;
	end
	local stored = vcards:get(username);
	local card = stored and st.deserialize(stored) or st.stanza("vCard", { xmlns = "vcard-temp" });
	local changes, any = {}, false;
	for field in query:childtags("field") do
		local key = field.attr.key and field.attr.key:upper();
		if key and key ~= "" and key ~= "PHOTO" then
			local value = field:get_text() or "";
			set_field(card, key, value);
			changes[key] = pushed[key] and value or nil;
			any = true;
		end
	end
	if any and not vcards:set(username, st.preserialize(card)) then
		origin.send(st.error_reply(stanza, "wait", "internal-server-error"));
		return true;
	end
	origin.send(st.reply(stanza));
	if next(changes) then push(username, changes); end
	return true;
end);
