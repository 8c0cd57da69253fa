-- mod_muc_room_search: room search (XEP-0055 jabber:iq:search with data forms) over the rooms of
-- a Prosody MUC component. Written for this project's client; stand-in for the product's own
-- server-side room search.
--
-- Load it on the MUC component, next to mod_muc:
--   Component "conference.localhost" "muc"
--     modules_enabled = { "muc_room_search" }
--
-- Form: text fields labelled ROOMID and KEYWORDS and a boolean name_is_exact_match.
--   name_is_exact_match = true   ROOMID equals the room's name, its local part or its JID;
--                                empty: every room
--   name_is_exact_match = false  KEYWORDS "category/tag" (or "category/") matches the category
--                                the client appends to the description ("text::category/tag");
--                                other keywords are looked for in the name, local part,
--                                description and subject; empty: every room
-- Every room counts, hidden ones too (the client's rooms are members-only groups that people
-- find and then ask to join; rooms it creates are not made public). Result columns: RoomID (the room's JID), MUCService, Subject,
-- Owners and Admins (";"-separated JIDs), Members (number of affiliated users), RoomDesc.

local st = require "util.stanza";
local dataforms = require "util.dataforms";
local jid_split = require "util.jid".split;

local mod_muc = module:depends("muc");
local max_results = module:get_option_number("muc_room_search_max_results", 200);

local xmlns_search = "jabber:iq:search";

module:add_feature(xmlns_search);

local search_form = dataforms.new {
	title = "Room search";
	instructions = "Enter a room ID, or keywords or a category.";
	{ name = "FORM_TYPE", type = "hidden", value = xmlns_search };
	{ name = "roomid", type = "text-single", label = "ROOMID" };
	{ name = "keywords", type = "text-single", label = "KEYWORDS" };
	{ name = "name_is_exact_match", type = "boolean", label = "Exact match", value = false };
};

local reported = { "RoomID", "MUCService", "Subject", "Owners", "Admins", "Members", "RoomDesc" };

local function lower(s) return s and s:lower() or nil; end

-- room:get_subject() gives the setter first, then the subject.
local function subject_of(room)
	local _, subject = room:get_subject();
	return subject;
end

-- "text::category/tag" -> "text", "category/tag"
local function split_description(desc)
	desc = desc or "";
	local text, category = desc:match("^(.-)::(.*)$");
	if text then return text, category; end
	return desc, nil;
end

local function matches_exact(room, roomid)
	if roomid == "" then return true; end
	local want = lower(roomid);
	local node = jid_split(room.jid);
	return lower(room.jid) == want or lower(node) == want or lower(room:get_name()) == want;
end

local function matches_keywords(room, keywords)
	if keywords == "" then return true; end
	local text, category = split_description(room:get_description());
	local want = lower(keywords);
	if want:find("/", 1, true) then
		if not category then return false; end
		category = lower(category);
		local prefix = want:gsub("/$", "");
		if want:sub(-1) == "/" then
			return category == prefix or category:sub(1, #prefix + 1) == prefix .. "/";
		end
		return category == want;
	end
	local node = jid_split(room.jid);
	for _, value in ipairs({ node or "", room:get_name() or "", text, subject_of(room) or "" }) do
		if lower(value):find(want, 1, true) then return true; end
	end
	if category then
		local cat, tag = category:match("^([^/]*)/?(.*)$");
		if lower(cat) == want or lower(tag) == want then return true; end
	end
	return false;
end

local function affiliated(room, affiliation)
	local jids = {};
	for jid in room:each_affiliation(affiliation) do
		table.insert(jids, jid);
	end
	table.sort(jids);
	return jids;
end

local function field(x, var, value)
	x:tag("field", { var = var });
	if value and value ~= "" then x:text_tag("value", value); end
	x:up();
end

local function result_form(rooms)
	local x = st.stanza("x", { xmlns = "jabber:x:data", type = "result" });
	x:tag("field", { var = "FORM_TYPE", type = "hidden" }):text_tag("value", xmlns_search):up();
	x:tag("reported");
	for _, column in ipairs(reported) do
		x:tag("field", { var = column, label = column, type = "text-single" }):up();
	end
	x:up();
	for _, room in ipairs(rooms) do
		local owners, admins, members = affiliated(room, "owner"), affiliated(room, "admin"), affiliated(room, "member");
		x:tag("item");
		field(x, "RoomID", room.jid);
		field(x, "MUCService", module.host);
		field(x, "Subject", subject_of(room));
		field(x, "Owners", table.concat(owners, ";"));
		field(x, "Admins", table.concat(admins, ";"));
		field(x, "Members", tostring(#owners + #admins + #members));
		field(x, "RoomDesc", room:get_description());
		x:up();
	end
	return x;
end

module:hook("iq-get/host/jabber:iq:search:query", function (event)
	local origin, stanza = event.origin, event.stanza;
	origin.send(st.reply(stanza):query(xmlns_search)
		:text_tag("instructions", "Use the form to search for rooms.")
		:add_child(search_form:form()));
	return true;
end);

module:hook("iq-set/host/jabber:iq:search:query", function (event)
	local origin, stanza = event.origin, event.stanza;
	local form = stanza.tags[1]:get_child("x", "jabber:x:data");
	if not form then
		origin.send(st.error_reply(stanza, "modify", "bad-request", "A data form is expected"));
		return true;
	end
	local data = search_form:data(form);
	local exact = data.name_is_exact_match;
	local roomid = (data.roomid or ""):match("^%s*(.-)%s*$");
	local keywords = (data.keywords or ""):match("^%s*(.-)%s*$");

	local found = {};
	for room in mod_muc.all_rooms() do
		local ok;
		if exact then ok = matches_exact(room, roomid); else ok = matches_keywords(room, keywords); end
		if ok then
			table.insert(found, room);
			if #found >= max_results then break; end
		end
	end
	table.sort(found, function (a, b) return a.jid < b.jid; end);
	module:log("debug", "Room search (exact: %s) %q/%q from %s found %d", tostring(exact), roomid, keywords, tostring(stanza.attr.from), #found);
	origin.send(st.reply(stanza):query(xmlns_search):add_child(result_form(found)));
	return true;
end);
