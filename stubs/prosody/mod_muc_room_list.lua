-- Stand-in for the server side of this product's room lists (not part of Prosody).
-- Load it on the MUC component, e.g.
--   Component "conference.localhost" "muc"
--       modules_enabled = { "muc_room_list" }
--
-- What it does, on Prosody's own MUC data:
--  * pushes <message><x xmlns="http://jabber.org/protocol/muc#bookmark"><muc status="add|remove" .../></x>
--    to a user whenever the user becomes, or stops being, a member / admin / owner of a room, and
--    "remove" to every member when a room is destroyed (and keeps no tombstone of it, so that its
--    name can be used again);
--  * answers <iq type="get" to="<server>"><query xmlns="http://www.jivesoftware.com/mucs" type="LIST"/>
--    with one <muc/> per room the asking user is affiliated with (the client's PrivateMucs);
--  * handles <iq type="set" to="room"><query xmlns="http://jabber.org/protocol/muc#owner"><leave/>
--    (the client's RoomLeaveIQ): a non-owner gives up the affiliation and gets a "remove" push;
--  * applies an owner's affiliation changes sent as <query xmlns="http://jabber.org/protocol/muc#owner"><item .../>;
--  * answers the member list (<query xmlns="http://jabber.org/protocol/muc#admin"><item affiliation="member"/>)
--    of a room to its members, admins and owners with every affiliated user, each item's role
--    naming the user's level (owner, admin, member) and its nick the user's name; the client takes
--    the owners and admins from it;
--  * keeps a room avatar: <query xmlns="http://jabber.org/protocol/muc#header"><head type="get|set">base64</head>
--    (the client's RoomHeaderIQ; only owners may set it);
--  * offers the room configuration fields the client fills in that stock Prosody lacks
--    (muc#roomconfig_roomsubject, muc#roomconfig_roomowners, muc#roomconfig_passwordprotectedroom,
--    and muc#roomconfig_allowinvites, which Prosody shows only in disco#info; Smack refuses
--    to answer a field the form does not have), and puts the subject into disco#info
--    (muc#roominfo_subject), where the client reads the room's display name.

local st = require "util.stanza";
local jid_bare = require "util.jid".bare;
local jid_split = require "util.jid".split;

local mod_muc = module:depends "muc";
local get_room_from_jid = mod_muc.get_room_from_jid;

local parent_host = module:get_option_string("muc_room_list_host", module.host:match("^[^.]+%.(.+)$"));

local listed = { member = true, admin = true, owner = true };

local function count_members(room)
	local n = 0;
	for _, affiliation in room:each_affiliation() do
		if listed[affiliation] then n = n + 1; end
	end
	return n;
end

local function first_owner(room)
	for jid in room:each_affiliation("owner") do
		return jid;
	end
end

-- Adds one <muc/> for the room as seen by user_jid (a bare JID).
local function add_muc(stanza, room, user_jid, status)
	local nick = room:get_affiliation_data(user_jid, "reserved_nickname") or jid_split(user_jid);
	local _, subject = room:get_subject();
	stanza:tag("muc", {
		status = status;
		jid = room.jid;
		nickname = nick;
		count = tostring(count_members(room));
		service = module.host;
		setting = room:get_members_only() and "membersonly" or "open";
		owner = first_owner(room);
	});
	stanza:text_tag("subject", subject or room:get_name() or jid_split(room.jid));
	stanza:text_tag("description", room:get_description() or "");
	if room._data.header then
		stanza:text_tag("icon", room._data.header);
	end
	stanza:up();
end

local function push(room, user_jid, status)
	local message = st.message({ from = module.host, to = user_jid, type = "headline" })
		:tag("x", { xmlns = "http://jabber.org/protocol/muc#bookmark" });
	add_muc(message, room, user_jid, status);
	module:send(message);
end

module:hook("muc-set-affiliation", function(event)
	local was, now = listed[event.previous_affiliation], listed[event.affiliation];
	if now and not was then
		if event.room._data.locked then
			return; -- a room being created: told of once configured (muc-room-unlocked)
		end
		push(event.room, event.jid, "add");
	elseif was and not now then
		push(event.room, event.jid, "remove");
	end
end);

-- A new room is locked until its creator sends the first configuration; its members hear of it
-- after that configuration is applied, so that the push carries the room's subject and description.
module:hook("muc-room-unlocked", function(event)
	local room = event.room;
	module:add_timer(0, function()
		for jid, affiliation in room:each_affiliation() do
			if listed[affiliation] then
				push(room, jid, "add");
			end
		end
	end);
end);

module:hook("muc-room-destroyed", function(event)
	local room = event.room;
	for jid, affiliation in room:each_affiliation() do
		if listed[affiliation] then
			push(room, jid, "remove");
		end
	end
end);

-- A destroyed room leaves no tombstone (Prosody keeps one for persistent rooms), since the client
-- names a new room after the lowest free slot and so reuses the names of destroyed rooms. Runs
-- after the room is forgotten and deleted (priority 0), before the tombstone (-10).
module:hook("muc-room-destroyed", function()
	return true;
end, -5);

-- The room list asked of the server by the client (PrivateMucs).
local function answer_room_list(event)
	local origin, stanza = event.origin, event.stanza;
	local user = jid_bare(stanza.attr.from);
	local reply = st.reply(stanza):tag("query", { xmlns = "http://www.jivesoftware.com/mucs", type = "LIST" });
	for room in mod_muc.each_room() do
		if listed[room:get_affiliation(user) or "none"] then
			add_muc(reply, room, user, nil);
		end
	end
	origin.send(reply);
	return true;
end

local function attach_to_parent()
	module:context(parent_host):hook("iq-get/host/http://www.jivesoftware.com/mucs:query", answer_room_list);
end

-- The parent host may be activated after this component.
if parent_host and prosody.hosts[parent_host] then
	attach_to_parent();
elseif parent_host then
	module:hook_global("host-activated", function(host)
		if host == parent_host then
			attach_to_parent();
		end
	end);
end

-- Leaving a room for good (RoomLeaveIQ). Owners are left to mod_muc.
module:hook("iq-set/bare/http://jabber.org/protocol/muc#owner:query", function(event)
	local origin, stanza = event.origin, event.stanza;
	local query = stanza.tags[1];
	if not (query and query:get_child("leave")) then
		return; -- not ours
	end
	local room = get_room_from_jid(jid_bare(stanza.attr.to));
	if not room then
		origin.send(st.error_reply(stanza, "cancel", "item-not-found"));
		return true;
	end
	local user = jid_bare(stanza.attr.from);
	local affiliation = room:get_affiliation(user);
	if affiliation == "owner" then
		origin.send(st.error_reply(stanza, "cancel", "not-allowed", "An owner can not leave the room"));
		return true;
	end
	if listed[affiliation or "none"] then
		local ok, err_type, err_condition = room:set_affiliation(true, user, "none", "left the room");
		if not ok then
			origin.send(st.error_reply(stanza, err_type, err_condition));
			return true;
		end
	end
	origin.send(st.reply(stanza));
	return true;
end, 10);

-- Affiliation changes in the owner namespace (<item affiliation="..." jid="..."/>: the client's
-- grantAdmin, revokeAdmin, grantOwnership, revokeOwnership), which mod_muc takes in muc#admin only:
-- an owner's are applied as that one would be. The configuration form is left to mod_muc.
module:hook("iq-set/bare/http://jabber.org/protocol/muc#owner:query", function(event)
	local origin, stanza = event.origin, event.stanza;
	local item = stanza.tags[1].tags[1];
	if not (item and item.name == "item") then
		return;
	end
	local room = get_room_from_jid(jid_bare(stanza.attr.to));
	if not room then
		origin.send(st.error_reply(stanza, "cancel", "item-not-found"));
	elseif room:get_affiliation(stanza.attr.from) ~= "owner" then
		origin.send(st.error_reply(stanza, "auth", "forbidden", "Only owners can configure rooms"));
	else
		room:handle_admin_query_set_command(origin, stanza);
	end
	return true;
end, 10);

-- The member list as the client reads it. Other admin queries, and this one from users who are not
-- affiliated, are left to mod_muc.
module:hook("iq-get/bare/http://jabber.org/protocol/muc#admin:query", function(event)
	local origin, stanza = event.origin, event.stanza;
	local item = stanza.tags[1]:get_child("item");
	if not (item and item.attr.affiliation == "member" and not item.attr.role) then
		return;
	end
	local room = get_room_from_jid(jid_bare(stanza.attr.to));
	if not (room and listed[room:get_affiliation(stanza.attr.from) or "none"]) then
		return;
	end
	local reply = st.reply(stanza):query("http://jabber.org/protocol/muc#admin");
	for jid, affiliation in room:each_affiliation() do
		if listed[affiliation] then
			reply:tag("item", { affiliation = affiliation, role = affiliation, jid = jid,
				nick = room:get_registered_nick(jid) or jid_split(jid) }):up();
		end
	end
	origin.send(reply);
	return true;
end, 10);

-- Room avatar (RoomHeaderIQ): the base64 text is kept as it came, in the room's own data.
local xmlns_header = "http://jabber.org/protocol/muc#header";
module:hook("iq/bare/"..xmlns_header..":query", function(event)
	local origin, stanza = event.origin, event.stanza;
	local room = get_room_from_jid(jid_bare(stanza.attr.to));
	if not room then
		origin.send(st.error_reply(stanza, "cancel", "item-not-found"));
		return true;
	end
	if stanza.attr.type == "get" then
		origin.send(st.reply(stanza):tag("query", { xmlns = xmlns_header })
			:text_tag("head", room._data.header or "", { type = "get" }));
	elseif stanza.attr.type == "set" then
		if room:get_affiliation(stanza.attr.from) ~= "owner" then
			origin.send(st.error_reply(stanza, "auth", "forbidden", "Only owners can change the room avatar"));
			return true;
		end
		local head = stanza.tags[1]:get_child("head");
		local value = head and head:get_text();
		room._data.header = (value and value ~= "") and value or nil;
		room:save(true);
		origin.send(st.reply(stanza));
	end
	return true;
end);

-- Configuration fields the client sets.
module:hook("muc-config-form", function(event)
	local room = event.room;
	local _, subject = room:get_subject();
	local owners = {};
	for jid in room:each_affiliation("owner") do
		owners[#owners + 1] = jid;
	end
	table.insert(event.form, {
		name = "muc#roomconfig_roomsubject"; type = "text-single"; label = "Subject"; value = subject or "";
	});
	table.insert(event.form, {
		name = "muc#roomconfig_roomowners"; type = "jid-multi"; label = "Room owners"; value = owners;
	});
	table.insert(event.form, {
		name = "muc#roomconfig_passwordprotectedroom"; type = "boolean"; label = "Password protected";
		value = room:get_password() ~= nil;
	});
	table.insert(event.form, {
		name = "muc#roomconfig_allowinvites"; type = "boolean"; label = "Allow members to invite others";
		value = room:get_allow_member_invites();
	});
end, 100-20);

module:hook("muc-config-submitted/muc#roomconfig_allowinvites", function(event)
	event.room:set_allow_member_invites(event.value);
end);

module:hook("muc-config-submitted/muc#roomconfig_roomsubject", function(event)
	local subject = event.value;
	local _, old = event.room:get_subject();
	if subject and subject ~= "" and subject ~= old then
		event.room:set_subject(event.room.jid, subject);
	end
end);

module:hook("muc-config-submitted/muc#roomconfig_roomowners", function(event)
	for _, jid in ipairs(event.value or {}) do
		if event.room:get_affiliation(jid) ~= "owner" then
			event.room:set_affiliation(true, jid, "owner");
		end
	end
end);

module:hook("muc-disco#info", function(event)
	table.insert(event.form, { name = "muc#roominfo_subject"; label = "Subject"; value = "" });
	local _, subject = event.room:get_subject();
	event.formdata["muc#roominfo_subject"] = subject or "";
end);
