-- The local XMPP server the client logs in to (Prosody 0.12), for running and testing the
-- program on this machine. Started and stopped by server/prosody.sh, which also registers the
-- test accounts. The client finds it through src/main/resources/SystemConfig.xml
-- (Server/Connection: host localhost, port 5222).
--
-- Environment (all optional; prosody.sh sets them):
--   PROSODY_DIR       folder of the server's data, log and pid (default: target/prosody)
--   PROSODY_C2S_PORT  client port (default: 5222)
--   PROSODY_HTTP_PORT port of Prosody's HTTP server, for modules that use it (default: 5280)
--   PROSODY_PROXY65_PORT port of the file-transfer proxy (default: 5000)
--
-- Modules in stubs/prosody (mod_NAME.lua, or a folder mod_NAME/) are the server side of what
-- this client expects from its own server; each one found there is loaded (see below where). A
-- file stubs/prosody/NAME.cfg.lua is read at the end of this one (for settings of such modules).

local lfs = require "lfs";

-- The project folder: from prosody.sh, else the parent of this file's folder.
local project_dir = os.getenv("YY_PROJECT_DIR");
if not project_dir then
	local source = debug.getinfo(1, "S").source:gsub("^@", "");
	if source:sub(1, 1) ~= "/" then
		source = (os.getenv("PWD") or ".") .. "/" .. source;
	end
	project_dir = source:gsub("/[^/]+$", ""):gsub("/[^/]+$", "");
end

local server_dir = os.getenv("PROSODY_DIR") or (project_dir .. "/target/prosody");
local stubs_dir = project_dir .. "/stubs/prosody";

-- This machine's test server runs as whoever starts it (root on CI).
run_as_root = true;

data_path = server_dir .. "/data";
log = {
	info = server_dir .. "/prosody.log";
	error = server_dir .. "/prosody.err";
};

admins = { };

plugin_paths = { stubs_dir };

c2s_ports = { tonumber(os.getenv("PROSODY_C2S_PORT") or "5222") };
c2s_interfaces = { "127.0.0.1" };
http_ports = { tonumber(os.getenv("PROSODY_HTTP_PORT") or "5280") };
http_interfaces = { "127.0.0.1" };
https_ports = { };
proxy65_ports = { tonumber(os.getenv("PROSODY_PROXY65_PORT") or "5000") };
proxy65_interfaces = { "127.0.0.1" };

-- Plain connections on the loopback interface only: no TLS, no server-to-server.
modules_disabled = { "tls", "s2s" };
c2s_require_encryption = false;
allow_unencrypted_plain_auth = true;
authentication = "internal_plain";

-- The project's own server modules in stubs/prosody (mod_NAME.lua or a folder mod_NAME/): the
-- ones named muc_* run on the room service, the ones listed in stub_components as components of
-- their own, every other one on the host.
local stub_components = {
	user_search = { host = "search.localhost", options = { user_search_host = "localhost" } };
};
local host_modules = {
	"roster"; "saslauth"; "disco"; "private"; "vcard"; "offline"; "version"; "ping";
	"register"; "legacyauth"; "lastactivity"; "time"; "announce"; "blocklist";
};
local muc_modules = { };
local component_modules = { };
if lfs.attributes(stubs_dir, "mode") == "directory" then
	local names = { };
	for file in lfs.dir(stubs_dir) do
		local name = file:match("^mod_(.+)%.lua$")
			or (lfs.attributes(stubs_dir .. "/" .. file, "mode") == "directory" and file:match("^mod_(.+)$"));
		if name then
			table.insert(names, name);
		end
	end
	table.sort(names);
	for _, name in ipairs(names) do
		if stub_components[name] then
			table.insert(component_modules, name);
		elseif name:match("^muc_") then
			table.insert(muc_modules, name);
		else
			table.insert(host_modules, name);
		end
	end
end
modules_enabled = host_modules;
certificates = server_dir .. "/certs";

-- In-band registration (XEP-0077), used by the client's "create account" form, without the
-- limits meant for public servers.
allow_registration = true;
registration_whitelist = { "127.0.0.1", "::1" };
min_seconds_between_registrations = 0;

VirtualHost "localhost"

Component "conference.localhost" "muc" {
	restrict_room_creation = false;
	-- Occupants see each other's accounts, as the client's member list and profile pages show them.
	muc_room_default_public_jids = true;
	modules_enabled = muc_modules;
}

Component "proxy.localhost" "proxy65" {
	proxy65_address = "localhost";
}

for _, name in ipairs(component_modules) do
	Component(stub_components[name].host)(name)(stub_components[name].options);
end

if lfs.attributes(stubs_dir, "mode") == "directory" then
	local extra = { };
	for file in lfs.dir(stubs_dir) do
		if file:match("%.cfg%.lua$") then
			table.insert(extra, file);
		end
	end
	table.sort(extra);
	for _, file in ipairs(extra) do
		Include(stubs_dir .. "/" .. file);
	end
end
