<tileset name="BigGold" tilewidth="20" tileheight="20"><image source="BigGold.png" width="80" height="80"/></tileset>
