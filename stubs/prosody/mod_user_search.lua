-- mod_user_search: people search (XEP-0055 jabber:iq:search with data forms) over the accounts
-- and vCards of one Prosody host. Written for this project's client; stand-in for the
-- product's own server-side search service.
--
-- Load it as a component, e.g.:
--   Component "search.localhost" "user_search"
--     user_search_host = "localhost"   -- the host whose accounts are searched (default: parent domain)
-- The host must keep raw vCards in the "vcard" store (mod_vcard, not mod_vcard_legacy), so the
-- client's extra vCard fields (PROVINCE, AGE, ...) are there to search.
--
-- Form: a text field "search" holding the client's query and a boolean "Any".
--   "*", "1" or nothing         every account
--   KEY:value                    the vCard field KEY equals value (PROVINCE:x CITY:x GENDA:x ...)
--   KEY:>=n KEY:<=n KEY:>n ...   numeric comparison (AGE)
--   INDUSTRY:a or INDUSTRY:a/b   industry (stored as "a/b") is a, or a/b
--   SUBINDUSTRY:b                the part after "/" of the industry is b
--   P:ONLINE, P:OFFLINE, P:AWAY, P:CHAT, P:DND, P:XA   presence
--   other words                  Any=false: equal to the account, JID, nickname, name or email;
--                                Any=true: also contained in the account, nickname, name, email
--                                or any vCard field
-- All terms must match. Result columns: JID, Username, Nickname, Email, Signature, Presence,
-- Coordinate.

local st = require "util.stanza";
local dataforms = require "util.dataforms";
local usermanager = require "core.usermanager";
local storagemanager = require "core.storagemanager";
local jid_join = require "util.jid".join;

local search_host = module:get_option_string("user_search_host", (module.host:match("^[^.]+%.(.+)$")));
local max_results = module:get_option_number("user_search_max_results", 200);

local xmlns_search = "jabber:iq:search";

module:depends("disco");
module:add_identity("directory", "user", module:get_option_string("name", "User search"));
module:add_feature(xmlns_search);

local search_form = dataforms.new {
	title = "User search";
	instructions = "Enter a name, an account or conditions such as CITY:x AGE:>=20. * finds everyone.";
	{ name = "FORM_TYPE", type = "hidden", value = xmlns_search };
	{ name = "search", type = "text-single", label = "Search" };
	{ name = "Any", type = "boolean", label = "Any", value = false };
};

local reported = {
	{ name = "JID", label = "JID" };
	{ name = "Username", label = "Username" };
	{ name = "Nickname", label = "Nickname" };
	{ name = "Email", label = "Email" };
	{ name = "Signature", label = "Signature" };
	{ name = "Presence", label = "Presence" };
	{ name = "Coordinate", label = "Coordinate" };
};

local vcards;
local function get_vcard(username)
	if not vcards then
		vcards = storagemanager.open(search_host, "vcard");
	end
	local data = vcards:get(username);
	return data and st.deserialize(data) or nil;
end

-- Flattens a vCard into KEY -> text: every top-level element with text, plus NICKNAME, FN,
-- EMAIL (from EMAIL/USERID), ORGANIZATION and ORGANIZATIONUNIT.
local function vcard_fields(vcard)
	local fields = {};
	if not vcard then return fields; end
	for tag in vcard:childtags() do
		local name = tag.name:upper();
		if #tag.tags == 0 then
			local text = tag:get_text();
			if text and text ~= "" then fields[name] = text; end
		elseif name == "EMAIL" then
			fields.EMAIL = fields.EMAIL or tag:get_child_text("USERID");
		elseif name == "ORG" then
			fields.ORGANIZATION = tag:get_child_text("ORGNAME");
			fields.ORGANIZATIONUNIT = tag:get_child_text("ORGUNIT");
		end
	end
	return fields;
end

local show_words = { away = "AWAY", chat = "CHAT", dnd = "DND", xa = "XA" };

-- ONLINE, AWAY, CHAT, DND, XA from the user's best session, or OFFLINE.
local function presence_word(username)
	local user = prosody.bare_sessions[jid_join(username, search_host)];
	if not user or not user.sessions then return "OFFLINE"; end
	local best, best_priority;
	for _, session in pairs(user.sessions) do
		local presence = session.presence;
		if presence and presence.attr.type == nil then
			local priority = tonumber(presence:get_child_text("priority")) or 0;
			if not best or priority > best_priority then
				best, best_priority = presence, priority;
			end
		end
	end
	if not best then return "OFFLINE"; end
	return show_words[best:get_child_text("show") or ""] or "ONLINE";
end

local function lower(s) return s and s:lower() or nil; end

local function compare(op, have, want)
	local have_n, want_n = tonumber(have), tonumber(want);
	if op ~= "" and op ~= "=" then
		if not have_n or not want_n then return false; end
		if op == ">=" then return have_n >= want_n;
		elseif op == "<=" then return have_n <= want_n;
		elseif op == ">" then return have_n > want_n;
		elseif op == "<" then return have_n < want_n; end
		return false;
	end
	if have_n and want_n then return have_n == want_n; end
	return lower(have) == lower(want);
end

local function match_condition(record, key, value)
	if key == "P" then
		local word = value:upper();
		if word == "ONLINE" then return record.presence ~= "OFFLINE"; end
		return record.presence == word;
	end
	local fields = record.fields;
	if key == "INDUSTRY" then
		local have = lower(fields.INDUSTRY);
		if not have then return false; end
		local want = lower(value):gsub("/$", "");
		return have == want or have:sub(1, #want + 1) == want .. "/";
	elseif key == "SUBINDUSTRY" then
		local have = lower(fields.INDUSTRY);
		if not have then return false; end
		local sub = have:match("/(.*)$");
		return sub == lower(value) or (sub == nil and have == lower(value));
	end
	local op, want = value:match("^([<>=]*)(.*)$");
	-- A comparison sign on a field that is no number (GENDA:>x) asks for equality.
	if not tonumber(want) then op = ""; end
	local have = fields[key];
	if key == "USERNAME" then have = record.username; elseif key == "JID" then have = record.jid; end
	if not have then return false; end
	return compare(op, have, want);
end

local function match_word(record, word, any)
	word = lower(word);
	local fields = record.fields;
	if lower(record.jid) == word then return true; end
	local candidates = { record.username, fields.NICKNAME, fields.FN, fields.EMAIL, fields.MAIL };
	for i = 1, 5 do
		local value = lower(candidates[i]);
		if value then
			if value == word then return true; end
			if any and value:find(word, 1, true) then return true; end
		end
	end
	if any then
		for _, value in pairs(fields) do
			if lower(value):find(word, 1, true) then return true; end
		end
	end
	return false;
end

local function parse_query(text)
	text = (text or ""):gsub("\239\188\154", ":"); -- full-width colon
	local conditions, words = {}, {};
	local trimmed = text:match("^%s*(.-)%s*$");
	if trimmed == "" or trimmed == "*" or trimmed == "1" then
		return conditions, words;
	end
	for token in trimmed:gmatch("%S+") do
		local key, value = token:match("^([^:]+):(.*)$");
		if key and value ~= "" then
			table.insert(conditions, { key = key:upper(), value = value });
		elseif not key and token ~= "*" then
			table.insert(words, token);
		end
	end
	return conditions, words;
end

local function search(query, any)
	local conditions, words = parse_query(query);
	local results = {};
	for username in usermanager.users(search_host) do
		local record = {
			username = username;
			jid = jid_join(username, search_host);
			fields = vcard_fields(get_vcard(username));
			presence = presence_word(username);
		};
		local ok = true;
		for _, condition in ipairs(conditions) do
			if not match_condition(record, condition.key, condition.value) then ok = false; break; end
		end
		if ok then
			for _, word in ipairs(words) do
				if not match_word(record, word, any) then ok = false; break; end
			end
		end
		if ok then
			table.insert(results, record);
			if #results >= max_results then break; end
		end
	end
	table.sort(results, function (a, b) return a.username < b.username; end);
	return results;
end

local function field(item, var, value)
	item:tag("field", { var = var });
	if value and value ~= "" then item:text_tag("value", value); end
	item:up();
end

local function result_form(results)
	local x = st.stanza("x", { xmlns = "jabber:x:data", type = "result" });
	x:tag("field", { var = "FORM_TYPE", type = "hidden" }):text_tag("value", xmlns_search):up();
	x:tag("reported");
	for _, column in ipairs(reported) do
		x:tag("field", { var = column.name, label = column.label, type = column.name == "JID" and "jid-single" or "text-single" }):up();
	end
	x:up();
	for _, record in ipairs(results) do
		local fields = record.fields;
		x:tag("item");
		field(x, "JID", record.jid);
		field(x, "Username", record.username);
		field(x, "Nickname", fields.NICKNAME or fields.FN);
		field(x, "Email", fields.MAIL or fields.EMAIL);
		field(x, "Signature", fields.SIGNATURE);
		field(x, "Presence", record.presence);
		field(x, "Coordinate", fields.PERSONALGEO);
		x:up();
	end
	return x;
end

module:hook("iq-get/host/jabber:iq:search:query", function (event)
	local origin, stanza = event.origin, event.stanza;
	origin.send(st.reply(stanza):query(xmlns_search)
		:text_tag("instructions", "Use the form to search for people.")
		:add_child(search_form:form()));
	return true;
end);

module:hook("iq-set/host/jabber:iq:search:query", function (event)
	local origin, stanza = event.origin, event.stanza;
	local form = stanza.tags[1]:get_child("x", "jabber:x:data");
	local query, any;
	if form then
		local data, errors = search_form:data(form);
		if errors and errors.search then
			origin.send(st.error_reply(stanza, "modify", "bad-request", "Invalid search form"));
			return true;
		end
		query, any = data.search, data.Any;
	else
		-- Plain XEP-0055 fields: any of them is taken as a word.
		local q = stanza.tags[1];
		query = q:get_child_text("nick") or q:get_child_text("first") or q:get_child_text("last") or q:get_child_text("email");
		any = true;
	end
	local results = search(query, any);
	module:log("debug", "Search %q (any: %s) from %s found %d", tostring(query), tostring(any), tostring(stanza.attr.from), #results);
	origin.send(st.reply(stanza):query(xmlns_search):add_child(result_form(results)));
	return true;
end);
