-- mod_conversation: the server-side chat history of this project's client (its "remote" history
-- view). Written for this project; stand-in for the product's own server-side history.
--
-- Load it on the host:
--   VirtualHost "localhost"
--     modules_enabled = { ..., "conversation" }
--
-- What it does:
--  * keeps every one-to-one chat message (type chat, with a body) the host routes to one of its
--    users, in the archive store "conversation" of the receiver and, when the sender is a user
--    of this host, of the sender too;
--  * answers the client's query (SendInfo.getRmtMessages, XstRmtMessageIQ):
--      <iq type="get" to="host"><query xmlns="http://www.jivesoftware.com/conversation">
--        <user name="CONTACT_BARE_JID" index="N"/></query></iq>
--    with the asking user's messages with that contact, page N of 50 counted from the oldest, as
--    the client's pager counts them (1 = the oldest 50; below 1 counts as 1), oldest first:
--      <query xmlns="..."><user name="CONTACT" index="N">
--        <line date="EPOCH_MS" from="BARE" to="BARE">body</line>...</user></query>

local st = require "util.stanza";
local jid_bare = require "util.jid".bare;
local jid_split = require "util.jid".split;
local jid_prep = require "util.jid".prep;
local user_exists = require "core.usermanager".user_exists;

local xmlns_conversation = "http://www.jivesoftware.com/conversation";
local page_size = 50;

local archive = module:open_store("conversation", "archive");

local function keep(event)
	local origin, stanza = event.origin, event.stanza;
	local body = stanza:get_child_text("body");
	if stanza.attr.type ~= "chat" or not body then return; end
	local from, to = jid_bare(stanza.attr.from), jid_bare(stanza.attr.to);
	if not from or not to then return; end
	local to_node, to_host = jid_split(to);
	local from_node, from_host = jid_split(from);
	local line = st.message({ from = from, to = to, type = "chat" }):text_tag("body", body);
	local when = os.time();
	if to_host == module.host and to_node and user_exists(to_node, module.host) then
		archive:append(to_node, nil, line, when, from);
	end
	if origin.type == "c2s" and from_host == module.host and from_node == origin.username then
		archive:append(from_node, nil, line, when, to);
	end
end

-- Before delivery (mod_message at -1); the message goes on as usual.
module:hook("message/bare", keep, 1);
module:hook("message/full", keep, 1);

module:hook("iq-get/host/" .. xmlns_conversation .. ":query", function (event)
	local origin, stanza = event.origin, event.stanza;
	local user = stanza.tags[1]:get_child("user");
	local contact = user and user.attr.name and jid_prep(jid_bare(user.attr.name));
	if origin.type ~= "c2s" or not origin.username then
		origin.send(st.error_reply(stanza, "auth", "forbidden"));
		return true;
	end
	if not contact then
		origin.send(st.error_reply(stanza, "modify", "bad-request", "No user name"));
		return true;
	end
	local index = math.max(1, math.floor(tonumber(user.attr.index) or 1));
	local found, err = archive:find(origin.username, { with = contact; limit = index * page_size });
	if not found then
		origin.send(st.error_reply(stanza, "wait", "internal-server-error", err));
		return true;
	end
	local oldest_first = {};
	for _, line, when in found do
		oldest_first[#oldest_first + 1] = { line = line, when = when };
	end
	local reply = st.reply(stanza):query(xmlns_conversation)
		:tag("user", { name = user.attr.name, index = string.format("%d", index) });
	for i = (index - 1) * page_size + 1, #oldest_first do
		local line, when = oldest_first[i].line, oldest_first[i].when;
		reply:text_tag("line", line:get_child_text("body") or "", {
			date = string.format("%d", math.floor(when * 1000));
			from = line.attr.from;
			to = line.attr.to;
		});
	end
	origin.send(reply);
	return true;
end);
